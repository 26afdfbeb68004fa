package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;
import java.util.List;

/**
 * One page of self/account/list. An empty next ends paging.
 */
public class TaskBillingListBo implements Serializable {

    private List<TaskBillingBo> list;
    private String next;

    public List<TaskBillingBo> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }
}
