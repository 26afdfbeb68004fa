/*
 * Connects a ReportTypeDialog to views found under a source view. The constructor stores the
 * cancel button and recycler view in the dialog's fields and sends cancel clicks to the dialog's
 * onViewClicked. unbind() clears those fields and the listener, and throws if the bindings were
 * already cleared.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class ReportTypeDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), which treats the null as its already-cleared
   * marker.
   */
  private ReportTypeDialog target;

  private View viewCancelBtn;

  @UiThread
  public ReportTypeDialog_ViewBinding(ReportTypeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    // Kept here so unbind() can still detach the click listener after the dialog's own field is
    // nulled.
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dialogRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_recycler_view, "field 'dialogRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.dialogRecyclerView = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
