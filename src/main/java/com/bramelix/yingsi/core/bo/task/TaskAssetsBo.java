/*
 * Serializable bean holding three ints: an isTaskNew flag and two balances, money and rmb. Each
 * has a plain getter and setter with no checks.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskAssetsBo implements Serializable {

    /**
     * isTaskNew : 0
     * money : 0
     * rmb : 0
     */

    private int isTaskNew;
    /**
     * money and rmb are separate ints. No conversion between them happens in this class.
     */
    private int money;
    private int rmb;

    public int getIsTaskNew() {
        return isTaskNew;
    }

    public int getMoney() {
        return money;
    }

    public int getRmb() {
        return rmb;
    }

    public void setIsTaskNew(int isTaskNew) {
        this.isTaskNew = isTaskNew;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }
}
