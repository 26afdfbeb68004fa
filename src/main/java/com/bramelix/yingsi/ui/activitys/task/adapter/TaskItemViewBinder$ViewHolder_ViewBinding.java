/*
 * Finds the six views of a task row by id and assigns them to the holder, including the custom
 * image, expand and timer widgets. Unbind nulls them and throws if it runs twice.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.ui.widget.ExpandLayout;
import com.bramelix.yingsi.ui.widget.TaskTimerTextView;

public class TaskItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TaskItemViewBinder.ViewHolder target;

  @UiThread
  public TaskItemViewBinder$ViewHolder_ViewBinding(TaskItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The cast to each widget class fails at construction if the layout declares a different view
    // type for that id.
    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.task_icon, "field 'taskIcon'", CustomImageView.class);
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expandLayout'", ExpandLayout.class);
    target.taskTypeText = Utils.findRequiredViewAsType(source, R.id.task_type_text, "field 'taskTypeText'", TextView.class);
    target.taskValue = Utils.findRequiredViewAsType(source, R.id.task_value, "field 'taskValue'", TextView.class);
    target.taskActionBtn = Utils.findRequiredViewAsType(source, R.id.task_action_btn, "field 'taskActionBtn'", TaskTimerTextView.class);
    target.taskDesc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'taskDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemViewBinder.ViewHolder target = this.target;
    // The target is read into a local and then cleared, so a later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskIcon = null;
    target.expandLayout = null;
    target.taskTypeText = null;
    target.taskValue = null;
    target.taskActionBtn = null;
    target.taskDesc = null;
  }
}
