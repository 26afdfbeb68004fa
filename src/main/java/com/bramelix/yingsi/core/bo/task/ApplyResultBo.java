/*
 * Serializable wrapper that carries one TaskAssetsBo under accountInfo, so that a single result
 * field holds the account's asset figures.
 */
package com.bramelix.yingsi.core.bo.task;

import java.io.Serializable;

public class ApplyResultBo implements Serializable {

    private TaskAssetsBo accountInfo;

    public TaskAssetsBo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(TaskAssetsBo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
