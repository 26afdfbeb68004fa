/*
 * Binds MobileLoginActivity's views with ButterKnife. It fills the mobile, password and
 * clear-password fields and attaches debounced click listeners that call the clear, register,
 * forgot-password and login handlers. Each clicked view is also held here so unbind can remove its
 * listener. unbind clears the activity's fields and listeners and throws if the target is already
 * null, so it may run only once.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class MobileLoginActivity_ViewBinding implements Unbinder {

  /**
   * Nulled first in unbind; a null value is how a repeated call is detected.
   */
  private MobileLoginActivity target;
  private View clearPwdView;
  private View registerButton;
  private View forgetPasswordButton;
  private View loginButton;

  @UiThread
  public MobileLoginActivity_ViewBinding(MobileLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile,
            "field 'mMobileView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password,
            "field 'mPasswordView'", EditText.class);
    // clear_pwd is both a field and a click target, so it is found as a View, cast for the field
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.clear_pwd,
            "field 'mClearPwd' and method 'onClickClearPwd'");
    target.mClearPwd = Utils.castView(view, R.id.clear_pwd, "field 'mClearPwd'",
            ImageView.class);
    clearPwdView = view;
    // DebouncingOnClickListener ignores further clicks, on any debounced view, until the main
    // thread runs its re-enable step, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password,
            "method 'onClickForgetPassword'");
    forgetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MobileLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileView = null;
    target.mPasswordView = null;
    target.mClearPwd = null;

    // Listeners are removed before the references are dropped so the views no longer point back to
    // the activity.
    clearPwdView.setOnClickListener(null);
    clearPwdView = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
    forgetPasswordButton.setOnClickListener(null);
    forgetPasswordButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
