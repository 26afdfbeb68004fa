/*
 * Butter Knife binding that fills TaskBillingListActivity's mViewPager from the view_pager view in
 * source. It fails if that view is missing or is of another type.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class TaskBillingListActivity_ViewBinding implements Unbinder {
  private TaskBillingListActivity target;

  @UiThread
  public TaskBillingListActivity_ViewBinding(TaskBillingListActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskBillingListActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
