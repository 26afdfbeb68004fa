/*
 * Wires a SexChoiceDialog to its four buttons under a source view. For each id the constructor
 * finds the view, casts it into the dialog's TextView field, keeps its own copy and installs a
 * debouncing click listener that calls the dialog's onViewClicked. unbind() reverses this by
 * nulling the dialog's fields and detaching each listener, and throws if the bindings were already
 * cleared.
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

public class SexChoiceDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; unbind() nulls it and uses the null to reject a second call.
   */
  private SexChoiceDialog target;

  /**
   * These four copies let unbind() detach listeners after the dialog's fields are nulled.
   */
  private View viewCancelBtn;

  private View viewSexChoiceMenBtn;

  private View viewSexChoiceWomenBtn;

  private View viewSexChoiceUnknownBtn;

  @UiThread
  public SexChoiceDialog_ViewBinding(SexChoiceDialog target, View source) {
    this.target = target;

    // One local is reused for each button while it is cast, stored and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons share the one onViewClicked handler, which tells them apart by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_choice_men_btn, "field 'sexChoiceMenBtn' and method 'onViewClicked'");
    target.sexChoiceMenBtn = Utils.castView(view, R.id.sex_choice_men_btn, "field 'sexChoiceMenBtn'", TextView.class);
    viewSexChoiceMenBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_choice_women_btn, "field 'sexChoiceWomenBtn' and method 'onViewClicked'");
    target.sexChoiceWomenBtn = Utils.castView(view, R.id.sex_choice_women_btn, "field 'sexChoiceWomenBtn'", TextView.class);
    viewSexChoiceWomenBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_choice_unknown_btn, "field 'sexChoiceUnknownBtn' and method 'onViewClicked'");
    target.sexChoiceUnknownBtn = Utils.castView(view, R.id.sex_choice_unknown_btn, "field 'sexChoiceUnknownBtn'", TextView.class);
    viewSexChoiceUnknownBtn = view;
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
    SexChoiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind() hit the check above and throw.
    this.target = null;

    target.cancelBtn = null;
    target.sexChoiceMenBtn = null;
    target.sexChoiceWomenBtn = null;
    target.sexChoiceUnknownBtn = null;

    // Listeners are removed so the views no longer call into the dialog.
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewSexChoiceMenBtn.setOnClickListener(null);
    viewSexChoiceMenBtn = null;
    viewSexChoiceWomenBtn.setOnClickListener(null);
    viewSexChoiceWomenBtn = null;
    viewSexChoiceUnknownBtn.setOnClickListener(null);
    viewSexChoiceUnknownBtn = null;
  }
}
