/*
 * A Serializable wrapper of one list of tasks, readable through its getter only.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;
import java.util.List;

public class TaskListBo implements Serializable {

    private List<TaskBo> list;

    public List<TaskBo> getList() {
        return list;
    }
}
