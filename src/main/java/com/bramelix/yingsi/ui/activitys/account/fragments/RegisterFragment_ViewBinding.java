/*
 * Connects the register fragment's layout to its fields and click methods. The constructor looks
 * up each view by id, stores the typed ones in the fragment's fields and attaches debounced click
 * listeners that call the fragment's handlers. Views that carry a listener are also kept here, so
 * unbind can detach them later. unbind must be called only once; it clears the fragment fields,
 * removes the listeners and drops the stored views.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;

/**
 * Binds RegisterFragment's views and click handlers; unbind undoes all of it.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private RegisterFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the to_login and btn_register views have
     * no fragment field.
     */
    private View viewGetMobileCode;
    private View viewClearPwd;
    private View viewToLogin;
    private View viewBtnRegister;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", EditText.class);
        target.mMobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mMobileCodeView'", EditText.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_mobile_code, "field 'mMobileCodeGetView' and method 'onClickGetMobileCode'");
        target.mMobileCodeGetView = Utils.castView(view, R.id.btn_get_mobile_code, "field 'mMobileCodeGetView'", MobileCodeTextView.class);
        viewGetMobileCode = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetMobileCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_pwd, "field 'mClearPwd' and method 'onClickClearPwd'");
        target.mClearPwd = Utils.castView(view, R.id.clear_pwd, "field 'mClearPwd'", ImageView.class);
        viewClearPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_login, "method 'onClickToLogin'");
        viewToLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
        viewBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRegister();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // Guards against a second unbind and against use after the bindings were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobileView = null;
        target.mMobileCodeView = null;
        target.mPasswordView = null;
        target.mMobileCodeGetView = null;
        target.mClearPwd = null;

        // The listeners are removed before the views are dropped, so the views stop holding the
        // fragment through the anonymous listeners.
        viewGetMobileCode.setOnClickListener(null);
        viewGetMobileCode = null;
        viewClearPwd.setOnClickListener(null);
        viewClearPwd = null;
        viewToLogin.setOnClickListener(null);
        viewToLogin = null;
        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
    }
}
