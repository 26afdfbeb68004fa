/*
 * Binds LoginFragment to its layout: the constructor looks up each required view by id, stores it
 * in the fragment's fields and wires click listeners on the clear, login and forgotten-password
 * views to the matching fragment methods. The clicked views are kept in their own fields so unbind
 * can detach their listeners and drop every reference; unbind may run once per binding.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View viewClearPwd;
    private View viewBtnLogin;
    private View viewForgetPwd;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", EditText.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast to its field type.
        view = Utils.findRequiredView(source, R.id.clear_pwd, "field 'mClearPwd' and method 'onClickClearPwd'");
        target.mClearPwd = Utils.castView(view, R.id.clear_pwd, "field 'mClearPwd'", ImageView.class);
        viewClearPwd = view;
        // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap cannot start
        // two handler calls back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickMobileLogin'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMobileLogin();
            }
        });
        // forget_pwd has a click handler but no field, so it is only looked up, never assigned to
        // the fragment.
        view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClickForgetPwd'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickForgetPwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // Clearing target first makes a second unbind call fail with IllegalStateException instead
        // of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobileView = null;
        target.mPasswordView = null;
        target.mClearPwd = null;
        target.mBtnLogin = null;

        // Listeners are removed as well as references so the views no longer call into the
        // fragment after unbinding.
        viewClearPwd.setOnClickListener(null);
        viewClearPwd = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
    }
}
