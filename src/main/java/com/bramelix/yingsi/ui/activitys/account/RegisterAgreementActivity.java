/*
 * Shows the registration agreement in a web-view screen, delegating the content request to
 * ActivityUiHelper.
 */
package com.bramelix.yingsi.ui.activitys.account;

import com.bramelix.yingsi.ui.activitys.common.BaseRequestWebViewActivity;

import unnamed.ActivityUiHelper;

public class RegisterAgreementActivity extends BaseRequestWebViewActivity {
    @Override
    protected void loadContent() {
        ActivityUiHelper.requestRegisterAgreement(this);
    }
}
