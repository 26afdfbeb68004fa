package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

/**
 * One task of task/list. isDoGet and isExpand are kept on the client only.
 */
public class TaskBo implements Serializable {

    /**
     * key : string
     * name : string
     * desc : string
     * icon : string
     * text : string
     * isGet : 0
     * btn : {}
     * data : {}
     */

    private String key;
    private String name;
    private String desc;
    private String icon;
    private String text;
    private int isGet;
    private TaskBtn btn;
    private TaskData data;

    /**
     * The reward of this task was claimed in this session.
     */
    public boolean isDoGet;
    /**
     * The description row is shown.
     */
    public boolean isExpand;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getIsGet() {
        return isGet;
    }

    public TaskBtn getBtn() {
        return btn;
    }

    public TaskData getData() {
        return data;
    }

    public void setText(String text) {
        this.text = text;
    }
}
