/*
 * Wires the four header and status views of `TaskWithdrawalRecordDetailActivity` and routes clicks
 * on the contact row to `onClickContactService`. `unbind` nulls the views and detaches the click
 * listener. A second call to `unbind` throws.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskWithdrawalRecordDetailActivity_ViewBinding implements Unbinder {
  private TaskWithdrawalRecordDetailActivity target;

  /**
   * Kept only so that `unbind` can remove the click listener it set.
   */
  private View contactLayoutView;

  @UiThread
  public TaskWithdrawalRecordDetailActivity_ViewBinding(TaskWithdrawalRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.record_status_layout, "field 'mStatusLayout'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.apply_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.apply_text, "field 'text'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.apply_money, "field 'money'", TextView.class);
    // The message names the handler method, so a missing `contact_layout` view reports which click
    // method needed it.
    view = Utils.findRequiredView(source, R.id.contact_layout, "method 'onClickContactService'");
    contactLayoutView = view;
    // The debouncing listener filters rapid repeat clicks, so one burst of taps opens the dialer
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickContactService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWithdrawalRecordDetailActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusLayout = null;
    target.icon = null;
    target.text = null;
    target.money = null;

    // Removing the listener drops its reference to the activity held through `target`.
    contactLayoutView.setOnClickListener(null);
    contactLayoutView = null;
  }
}
