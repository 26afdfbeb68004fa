/*
 * Serializable bean for one billing entry: a category, a firstTime value, an amount with the
 * balances before and after it, a result code, a text, a type and a uarId. Each field is copied
 * through plain accessors with no validation.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskBillingBo implements Serializable {

    /**
     * category : 0
     * firstTime : 0
     * money : 0
     * moneyAfter : 0
     * moneyBefore : 0
     * result : 0
     * text : string
     * type : 0
     * uarId : 0
     */

    private int category;
    private int firstTime;
    /**
     * money, moneyBefore and moneyAfter are set independently. No code here checks that moneyAfter
     * equals moneyBefore adjusted by money, so inconsistent values are stored as given.
     */
    private int money;
    private int moneyAfter;
    private int moneyBefore;
    /**
     * result and type are raw int codes. Their meaning is set by whoever fills the bean, not by
     * this class.
     */
    private int result;
    private String text;
    private int type;
    private int uarId;

    public int getCategory() {
        return category;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public int getMoney() {
        return money;
    }

    public int getMoneyAfter() {
        return moneyAfter;
    }

    public int getMoneyBefore() {
        return moneyBefore;
    }

    public int getResult() {
        return result;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getUarId() {
        return uarId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoneyAfter(int moneyAfter) {
        this.moneyAfter = moneyAfter;
    }

    public void setMoneyBefore(int moneyBefore) {
        this.moneyBefore = moneyBefore;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUarId(int uarId) {
        this.uarId = uarId;
    }
}
