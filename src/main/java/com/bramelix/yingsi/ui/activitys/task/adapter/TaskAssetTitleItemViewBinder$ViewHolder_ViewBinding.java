/*
 * Finds the ten views of the asset header row by id, stores them in the holder's fields, and nulls
 * them again on unbind. The constructor must run before any holder field is read. Unbind works
 * only once, because it clears the target reference first.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskAssetTitleItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; unbind sets it to null to mark the binding as spent.
   */
  private TaskAssetTitleItemViewBinder.ViewHolder target;

  @UiThread
  public TaskAssetTitleItemViewBinder$ViewHolder_ViewBinding(TaskAssetTitleItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to TextView. A missing id or a wrong
    // view type fails at once with the quoted field name in the message, so the layout and the
    // holder must change together.
    target.btnIntegral = Utils.findRequiredViewAsType(source, R.id.btn_withdrawal_integral, "field 'btnIntegral'", TextView.class);
    target.btnRedpacket = Utils.findRequiredViewAsType(source, R.id.btn_withdrawal_redpacket, "field 'btnRedpacket'", TextView.class);
    target.total_ore = Utils.findRequiredViewAsType(source, R.id.total_ore, "field 'total_ore'", TextView.class);
    target.ore_rmb = Utils.findRequiredViewAsType(source, R.id.ore_rmb, "field 'ore_rmb'", TextView.class);
    target.ore_rate = Utils.findRequiredViewAsType(source, R.id.ore_rate, "field 'ore_rate'", TextView.class);
    target.ore_percent = Utils.findRequiredViewAsType(source, R.id.ore_percent, "field 'ore_percent'", TextView.class);
    target.rmb = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'rmb'", TextView.class);
    // These three are found without a cast because they are kept as plain View.
    target.ore_percent_layout = Utils.findRequiredView(source, R.id.ore_percent_layout, "field 'ore_percent_layout'");
    target.redpacket_info_layout = Utils.findRequiredView(source, R.id.redpacket_info_layout, "field 'redpacket_info_layout'");
    target.integral_info_layout = Utils.findRequiredView(source, R.id.integral_info_layout, "field 'integral_info_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAssetTitleItemViewBinder.ViewHolder target = this.target;
    // A second unbind call reaches this check and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIntegral = null;
    target.btnRedpacket = null;
    target.total_ore = null;
    target.ore_rmb = null;
    target.ore_rate = null;
    target.ore_percent = null;
    target.rmb = null;
    target.ore_percent_layout = null;
    target.redpacket_info_layout = null;
    target.integral_info_layout = null;
  }
}
