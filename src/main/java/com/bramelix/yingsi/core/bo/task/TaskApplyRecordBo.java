/*
 * Serializable bean for one apply record: a category, a code, a firstTime value, three money
 * amounts, a send result with its text, and a ucwId. Each field is copied in and out by plain
 * accessors, with no validation and no derived values.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class TaskApplyRecordBo implements Serializable {

    /**
     * category : 0
     * code : string
     * firstTime : 0
     * money : 0
     * moneyAll : 0
     * moneyFee : 0
     * sendResult : 0
     * sendResultDes : string
     * ucwId : 0
     */

    private int category;
    private String code;
    private int firstTime;
    /**
     * money, moneyAll and moneyFee are stored independently as ints. Nothing here computes one
     * from the others or checks that they agree, so any such rule falls to the code that fills
     * them.
     */
    private int money;
    private int moneyAll;
    private int moneyFee;
    /**
     * sendResult is a raw int code and sendResultDes is free text. The two setters are
     * independent, so the text matches the code only if both are set together.
     */
    private int sendResult;
    private String sendResultDes;
    private int ucwId;

    public int getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public int getMoney() {
        return money;
    }

    public int getMoneyAll() {
        return moneyAll;
    }

    public int getMoneyFee() {
        return moneyFee;
    }

    public int getSendResult() {
        return sendResult;
    }

    public String getSendResultDes() {
        return sendResultDes;
    }

    public int getUcwId() {
        return ucwId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoneyAll(int moneyAll) {
        this.moneyAll = moneyAll;
    }

    public void setMoneyFee(int moneyFee) {
        this.moneyFee = moneyFee;
    }

    public void setSendResult(int sendResult) {
        this.sendResult = sendResult;
    }

    public void setSendResultDes(String sendResultDes) {
        this.sendResultDes = sendResultDes;
    }

    public void setUcwId(int ucwId) {
        this.ucwId = ucwId;
    }
}
