/*
 * Opens the URL passed in the launching intent in a WebView with JavaScript on, and shows load
 * progress and the page title. start() stores the URL under EXTRA_URL, and onCreate reads it back
 * and hands it to a SonicWebClient bound to the view, so loading goes through that client and not
 * through WebView.loadUrl directly. Back presses walk the WebView history before leaving, and the
 * WebView is destroyed before the activity.
 */
package com.bramelix.yingsi.ui.activitys.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import unnamed.SonicWebClient;

/**
 * Shows a web page inside the app; the toolbar takes the page title.
 */
public class BrowserActivity extends BaseLayoutActivity {

    /**
     * Intent key shared by start() and onCreate(); both must use the same name or the page loads a
     * null URL.
     */
    private static final String EXTRA_URL = "url";

    private WebView mWebView;
    private MaterialProgressBar mProgressBar;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.web_view_progress);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once loading is done, e.g. 42 shows it and 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                getToolbar().setTitle(title);
            }
        });
        SonicWebClient sonicClient = new SonicWebClient();
        sonicClient.setWebView(mWebView);
        sonicClient.loadUrl(getIntent().getStringExtra(EXTRA_URL), null);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; the view must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
