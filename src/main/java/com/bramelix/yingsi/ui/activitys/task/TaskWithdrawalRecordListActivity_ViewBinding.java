/*
 * Wires the `recycler_view` view into `TaskWithdrawalRecordListActivity.mRecyclerView` and nulls
 * it on `unbind`. `unbind` works once; a second call throws `IllegalStateException`.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class TaskWithdrawalRecordListActivity_ViewBinding implements Unbinder {
  private TaskWithdrawalRecordListActivity target;

  @UiThread
  public TaskWithdrawalRecordListActivity_ViewBinding(TaskWithdrawalRecordListActivity target,
      View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not a `CustomRecyclerView`.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWithdrawalRecordListActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
