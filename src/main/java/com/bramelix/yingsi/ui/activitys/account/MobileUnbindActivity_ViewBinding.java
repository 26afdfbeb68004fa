/*
 * Binds MobileUnbindActivity's mobile, code and get-code views with ButterKnife. Get-code and bind
 * clicks go to onClickGetMobileCode and onClickBind through debounced listeners. unbind reverses
 * this once: it clears the three activity fields and the two listeners, and a second call throws.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;

public class MobileUnbindActivity_ViewBinding implements Unbinder {

  /**
   * Cleared at the start of unbind, which marks the binding as released.
   */
  private MobileUnbindActivity target;
  private View getCodeButton;
  private View bindButton;

  @UiThread
  public MobileUnbindActivity_ViewBinding(MobileUnbindActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile,
            "field 'mMobileView'", EditText.class);
    target.mMobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code,
            "field 'mMobileCodeView'", EditText.class);
    // One lookup supplies the typed field, the stored view and the listener target. If the id is
    // missing, ButterKnife throws with this description.
    view = Utils.findRequiredView(source, R.id.btn_get_mobile_code,
            "field 'mMobileCodeGetView' and method 'onClickGetMobileCode'");
    target.mMobileCodeGetView = Utils.castView(view, R.id.btn_get_mobile_code,
            "field 'mMobileCodeGetView'", MobileCodeTextView.class);
    getCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetMobileCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClickBind'");
    bindButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBind();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MobileUnbindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileView = null;
    target.mMobileCodeView = null;
    target.mMobileCodeGetView = null;

    // Detaching the listeners removes the last link from these views back to the activity.
    getCodeButton.setOnClickListener(null);
    getCodeButton = null;
    bindButton.setOnClickListener(null);
    bindButton = null;
  }
}
