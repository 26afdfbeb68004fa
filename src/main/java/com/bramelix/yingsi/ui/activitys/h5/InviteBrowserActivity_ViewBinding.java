/*
 * Binds the web view and its progress bar from the layout into an InviteBrowserActivity's fields,
 * and clears them again on unbind. The constructor looks up each view by id and type, so a missing
 * or wrongly typed view fails as soon as binding runs. Each binding can be unbound only once.
 */
package com.bramelix.yingsi.ui.activitys.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class InviteBrowserActivity_ViewBinding implements Unbinder {
    private InviteBrowserActivity target;

    @UiThread
    public InviteBrowserActivity_ViewBinding(InviteBrowserActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_view_progress, "field 'mProgressBar'", MaterialProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteBrowserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind call hit the exception above
        // instead of running twice.
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
    }
}
