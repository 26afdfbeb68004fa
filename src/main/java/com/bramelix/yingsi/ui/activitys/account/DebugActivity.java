/*
 * Developer screen that switches the API host between the dev and release URLs kept in InstallSp,
 * shows the current host with a prefix, and resets the stored guide state.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.NewGuideSp;

import okhttp3.HttpUrl;

import unnamed.ServiceCache;
import unnamed.RetrofitProvider;
import unnamed.UrlRouter;

public class DebugActivity extends BaseLayoutActivity {

    @BindView(R.id.host_url)
    TextView mHostUrlView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String hostUrl = InstallSp.getInstance().getHostUrl();
        showHostUrl(hostUrl);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_debug;
    }

    @OnClick(R.id.change_host_url)
    public void onClickChangeHostUrl() {
        final String hostUrl = InstallSp.getInstance().getHostUrl();
        // Only an exact match with the dev URL counts as debug. Any other stored host is treated
        // as release, so a press moves it to dev.
        final boolean currentIsDebug = TextUtils.equals(hostUrl, InstallSp.getInstance().getDevHostUrl());
        final String targetHostUrl = currentIsDebug ? InstallSp.getInstance().getReleaseHostUrl() : InstallSp.getInstance().getDevHostUrl();
        showHostUrl(targetHostUrl);
        // HttpUrl.parse returns null for a malformed URL string.
        final HttpUrl baseUrl = HttpUrl.parse(targetHostUrl);
        // swap the base url and drop cached service methods via reflection
        ServiceCache.of(RetrofitProvider.getRetrofit())
                .put("baseUrl", baseUrl)
                .select("serviceMethodCache")
                .invoke("clear");
        // The new host is saved only after the live Retrofit instance has been updated.
        InstallSp.getInstance().setHostUrl(targetHostUrl);
        showToast("切换成功");
        // Re-requests the system config after the host change.
        UrlRouter.refreshSystemConfig();
    }

    @OnClick(R.id.reset_guide)
    public void resetGuide() {
        NewGuideSp.getInstance().clear();
        showToast("引导设置已还原");
    }

    private void showHostUrl(final String hostUrl) {
        // The prefix is picked by comparing with the dev URL, so any non-dev host gets the second
        // prefix.
        final String prefix = TextUtils.equals(InstallSp.getInstance().getDevHostUrl(),
                hostUrl) ? "内网：" : "外网：";
        mHostUrlView.setText(prefix + hostUrl);
    }
}
