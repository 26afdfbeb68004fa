/*
 * Connects MobileChangeActivity to its layout through ButterKnife. The constructor looks up the
 * mobile field, the code field and the get-code view, and stores them in the activity's fields. It
 * routes clicks on the get-code and bind buttons to the activity's handlers. Both clicked views
 * are kept here so unbind can later detach their listeners, and unbind may run only once.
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

public class MobileChangeActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, and that null is what marks the binding as already released.
   */
  private MobileChangeActivity target;
  private View getCodeButton;
  private View bindButton;

  @UiThread
  public MobileChangeActivity_ViewBinding(MobileChangeActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile,
            "field 'mMobileView'", EditText.class);
    target.mMobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code,
            "field 'mMobileCodeView'", EditText.class);
    // Looked up once as a plain View so the same reference can be cast into the field and also
    // receive the click listener. The message names both uses for the error ButterKnife raises
    // when the id is missing.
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
    MobileChangeActivity target = this.target;
    // A second unbind call ends here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileView = null;
    target.mMobileCodeView = null;
    target.mMobileCodeGetView = null;

    // Removing the listeners drops the anonymous classes' hold on the activity before the
    // references go.
    getCodeButton.setOnClickListener(null);
    getCodeButton = null;
    bindButton.setOnClickListener(null);
    bindButton = null;
  }
}
