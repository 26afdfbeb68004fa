package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;
import java.util.List;

/**
 * One page of cash/list. An empty next ends paging.
 */
public class TaskApplyRecordListBo implements Serializable {

    private List<TaskApplyRecordBo> list;
    private String next;

    public List<TaskApplyRecordBo> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }
}
