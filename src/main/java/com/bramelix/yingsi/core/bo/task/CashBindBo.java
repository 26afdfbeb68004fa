/*
 * Serializable bean that holds an int binding flag, a name and an openId, all read and written
 * through plain accessors that do no checks.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class CashBindBo implements Serializable {

    /**
     * isBind : 0
     * name : string
     * openId : string
     */

    private int isBind;
    private String name;
    private String openId;

    /**
     * Returns the raw int as stored. Nothing here limits it to 0 or 1, so callers must decide for
     * themselves which values count as bound.
     */
    public int getIsBind() {
        return isBind;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
