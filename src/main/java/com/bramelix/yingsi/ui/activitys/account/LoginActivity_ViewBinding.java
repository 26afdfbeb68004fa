/*
 * Connects LoginActivity's annotated fields and click handlers to views under the given root. The
 * constructor stores three views into the activity's fields and gives five buttons debounced click
 * listeners. It keeps each button so unbind can detach it later. unbind clears the activity's
 * fields, removes every listener and drops the references. It may run once only; a second call
 * throws IllegalStateException.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and then used as the marker that bindings are already cleared.
     */
    private LoginActivity target;

    private View loginQqView;
    private View loginWeixinView;
    private View loginWeiboView;
    private View protocolView;
    private View loginCloseView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", BoxSmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mWelcomeTextView'", TextView.class);
        // The three sign-in buttons all forward the clicked view to onClickLogin, which chooses
        // the platform by id.
        view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClickLogin'");
        loginQqView = view;
        // A debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // sign-ins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onClickLogin'");
        loginWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_weibo, "method 'onClickLogin'");
        loginWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.protocol, "method 'onClickProtocol'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_close, "method 'onClickClose'");
        loginCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Reading into a local and nulling the field first makes a second unbind fail right away
        // instead of touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartTabLayout = null;
        target.mViewPager = null;
        target.mWelcomeTextView = null;

        // Removing the listeners stops them from holding on to the activity after unbinding.
        loginQqView.setOnClickListener(null);
        loginQqView = null;
        loginWeixinView.setOnClickListener(null);
        loginWeixinView = null;
        loginWeiboView.setOnClickListener(null);
        loginWeiboView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        loginCloseView.setOnClickListener(null);
        loginCloseView = null;
    }
}
