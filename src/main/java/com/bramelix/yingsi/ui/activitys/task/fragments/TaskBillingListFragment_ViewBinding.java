/*
 * Connects TaskBillingListFragment's recycler view field to the view with id recycler_view inside
 * the given root, and clears that field again on unbind.
 */
package com.bramelix.yingsi.ui.activitys.task.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class TaskBillingListFragment_ViewBinding implements Unbinder {
  private TaskBillingListFragment target;

  @UiThread
  public TaskBillingListFragment_ViewBinding(TaskBillingListFragment target, View source) {
    this.target = target;

    // Fails binding if the id is missing or the view is not a CustomRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskBillingListFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
