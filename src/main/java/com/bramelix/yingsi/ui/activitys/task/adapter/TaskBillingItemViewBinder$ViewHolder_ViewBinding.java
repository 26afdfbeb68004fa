/*
 * Finds the billing row's three text views by id, assigns them to the holder, and nulls them on
 * unbind. Unbind throws if it is called a second time.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskBillingItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TaskBillingItemViewBinder.ViewHolder target;

  @UiThread
  public TaskBillingItemViewBinder$ViewHolder_ViewBinding(TaskBillingItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout as a TextView, or construction fails with the quoted
    // field name.
    target.text = Utils.findRequiredViewAsType(source, R.id.billing_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.billing_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.billing_money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskBillingItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.time = null;
    target.money = null;
  }
}
