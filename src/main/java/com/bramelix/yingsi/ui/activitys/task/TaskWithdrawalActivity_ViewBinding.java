/*
 * Wires the pager field of `TaskWithdrawalActivity` to its view and clears it again. `unbind` may
 * run once only; a second call throws.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskWithdrawalActivity_ViewBinding implements Unbinder {
  private TaskWithdrawalActivity target;

  @UiThread
  public TaskWithdrawalActivity_ViewBinding(TaskWithdrawalActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a `ViewPager`.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWithdrawalActivity target = this.target;
    // A null target means `unbind` already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
