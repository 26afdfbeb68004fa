/*
 * Connects ReportDialog's three button fields to views found in the given layout and sends their
 * clicks to onViewClicked, and unbind undoes all of it. The views are also kept here so unbind can
 * detach their listeners after the dialog's fields are cleared.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  private View reportYsBtnView;
  private View reportCurrentBtnView;
  private View cancelBtnView;

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method when the id is missing,
    // and castView checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.report_ys_btn, "field 'reportYsBtn' and method 'onViewClicked'");
    target.reportYsBtn = Utils.castView(view, R.id.report_ys_btn, "field 'reportYsBtn'", TextView.class);
    reportYsBtnView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_current_btn, "field 'reportCurrentBtn' and method 'onViewClicked'");
    target.reportCurrentBtn = Utils.castView(view, R.id.report_current_btn, "field 'reportCurrentBtn'", TextView.class);
    reportCurrentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    // unbind may run only once, because the first call nulls target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportYsBtn = null;
    target.reportCurrentBtn = null;
    target.cancelBtn = null;

    // Removing the listeners stops these views from holding the dialog through the anonymous click
    // classes.
    reportYsBtnView.setOnClickListener(null);
    reportYsBtnView = null;
    reportCurrentBtnView.setOnClickListener(null);
    reportCurrentBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
