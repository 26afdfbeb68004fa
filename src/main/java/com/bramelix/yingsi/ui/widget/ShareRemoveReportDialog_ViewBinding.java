/*
 * Binds a ShareRemoveReportDialog to its four buttons and two row layouts under a source view.
 * Each button is cast into the dialog's field, copied here and given a debouncing listener that
 * calls onViewClicked. The two LinearLayouts are only looked up and cast, with no listener.
 * unbind() nulls all six dialog fields, detaches the four listeners, and throws if the bindings
 * were already cleared.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class ShareRemoveReportDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; nulled by unbind(), which rejects a second call on seeing the null.
   */
  private ShareRemoveReportDialog target;

  /**
   * Only the four clickable views are copied; the two layouts have no listener to remove.
   */
  private View viewShareHomePageBtn;

  private View viewRemoveFanBtn;

  private View viewReportUserBtn;

  private View viewCancelBtn;

  @UiThread
  public ShareRemoveReportDialog_ViewBinding(ShareRemoveReportDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_home_page_btn, "field 'shareHomePageBtn' and method 'onViewClicked'");
    target.shareHomePageBtn = Utils.castView(view, R.id.share_home_page_btn, "field 'shareHomePageBtn'", TextView.class);
    viewShareHomePageBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_fan_btn, "field 'removeFanBtn' and method 'onViewClicked'");
    target.removeFanBtn = Utils.castView(view, R.id.remove_fan_btn, "field 'removeFanBtn'", TextView.class);
    viewRemoveFanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row only toggles visibility in show(), so it gets no listener.
    target.removeFanLayout = Utils.findRequiredViewAsType(source, R.id.remove_fan_layout, "field 'removeFanLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.report_user_btn, "field 'reportUserBtn' and method 'onViewClicked'");
    target.reportUserBtn = Utils.castView(view, R.id.report_user_btn, "field 'reportUserBtn'", TextView.class);
    viewReportUserBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the remove row, bound without a listener; show() hides it for the user's own id.
    target.reportUserLayout = Utils.findRequiredViewAsType(source, R.id.report_user_layout, "field 'reportUserLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRemoveReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() throw at the check above.
    this.target = null;

    target.shareHomePageBtn = null;
    target.removeFanBtn = null;
    target.removeFanLayout = null;
    target.reportUserBtn = null;
    target.cancelBtn = null;
    target.reportUserLayout = null;

    // Detaching listeners stops the views from calling into the dialog after unbind.
    viewShareHomePageBtn.setOnClickListener(null);
    viewShareHomePageBtn = null;
    viewRemoveFanBtn.setOnClickListener(null);
    viewRemoveFanBtn = null;
    viewReportUserBtn.setOnClickListener(null);
    viewReportUserBtn = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
