/*
 * Finds the four views of a withdrawal record row by id, one image and three texts, and assigns
 * them to the holder. Unbind nulls them and throws if it is called twice.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskWithdrawalRecordItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TaskWithdrawalRecordItemViewBinder.ViewHolder target;

  @UiThread
  public TaskWithdrawalRecordItemViewBinder$ViewHolder_ViewBinding(TaskWithdrawalRecordItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The icon must be an ImageView and the other three must be TextViews in the layout, or
    // construction fails with the quoted field name.
    target.icon = Utils.findRequiredViewAsType(source, R.id.apply_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.apply_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.apply_money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWithdrawalRecordItemViewBinder.ViewHolder target = this.target;
    // The reference is cleared before the fields, so any later unbind hits the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
    target.time = null;
    target.money = null;
  }
}
