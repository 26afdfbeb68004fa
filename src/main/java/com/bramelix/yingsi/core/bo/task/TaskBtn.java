/*
 * Serializable bean describing a button as an int field named is, a display text and an int type.
 * All three are read and written through plain accessors.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskBtn implements Serializable {

    /**
     * is : 0
     * text : string
     * type : 0
     */

    private int is;
    private String text;
    private int type;

    public int getIs() {
        return is;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
