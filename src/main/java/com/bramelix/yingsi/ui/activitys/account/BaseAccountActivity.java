package com.bramelix.yingsi.ui.activitys.account;

import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the login, registration and phone screens. They have no back arrow unless they ask for
 * one, and they hear about a login made elsewhere through onEventMainThread, which does nothing
 * here; screens that should react override it.
 */
public abstract class BaseAccountActivity extends BaseLayoutActivity {

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
    }
}
