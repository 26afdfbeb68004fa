/*
 * Serializable bean holding a reward as two ints, money and rmb, with plain getters and setters.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskRewardsBo implements Serializable {

    /**
     * money : 0
     * rmb : 0
     */

    private int money;
    private int rmb;

    public int getMoney() {
        return money;
    }

    public int getRmb() {
        return rmb;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }
}
