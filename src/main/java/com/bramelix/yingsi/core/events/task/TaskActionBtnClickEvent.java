package com.bramelix.yingsi.core.events.task;

import com.bramelix.yingsi.core.bo.task.TaskBo;

/**
 * Posted when the action button of a task row is pressed; TaskListActivity decides what to do.
 */
public class TaskActionBtnClickEvent {

    public final TaskBo taskBo;

    public TaskActionBtnClickEvent(TaskBo taskBo) {
        this.taskBo = taskBo;
    }
}
