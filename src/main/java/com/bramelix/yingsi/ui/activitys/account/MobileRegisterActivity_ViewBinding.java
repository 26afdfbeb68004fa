/*
 * Attaches MobileRegisterActivity's layout views through ButterKnife. The constructor fills the
 * mobile, code, password, get-code and clear-password fields. It wires the get-code,
 * clear-password and register clicks to the activity's handlers. The three clicked views are
 * stored here so unbind can detach their listeners; unbind clears all five activity fields and the
 * three listeners, and throws if called again.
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
import com.bramelix.yingsi.common.widget.MobileCodeTextView;

public class MobileRegisterActivity_ViewBinding implements Unbinder {

  /**
   * Null after unbind, and that null guards against a second unbind.
   */
  private MobileRegisterActivity target;
  private View getCodeButton;
  private View clearPwdView;
  private View registerButton;

  @UiThread
  public MobileRegisterActivity_ViewBinding(MobileRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile,
            "field 'mMobileView'", EditText.class);
    target.mMobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code,
            "field 'mMobileCodeView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password,
            "field 'mPasswordView'", EditText.class);
    // The get-code view is both a field and a click target, so one lookup feeds the cast, the
    // stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.btn_get_mobile_code,
            "field 'mMobileCodeGetView' and method 'onClickGetMobileCode'");
    target.mMobileCodeGetView = Utils.castView(view, R.id.btn_get_mobile_code,
            "field 'mMobileCodeGetView'", MobileCodeTextView.class);
    getCodeButton = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetMobileCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pwd,
            "field 'mClearPwd' and method 'onClickClearPwd'");
    target.mClearPwd = Utils.castView(view, R.id.clear_pwd, "field 'mClearPwd'",
            ImageView.class);
    clearPwdView = view;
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
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the activity's fields are nulled.
    MobileRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileView = null;
    target.mMobileCodeView = null;
    target.mPasswordView = null;
    target.mMobileCodeGetView = null;
    target.mClearPwd = null;

    // Listeners are set to null so the views stop referencing the activity through the anonymous
    // classes.
    getCodeButton.setOnClickListener(null);
    getCodeButton = null;
    clearPwdView.setOnClickListener(null);
    clearPwdView = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
