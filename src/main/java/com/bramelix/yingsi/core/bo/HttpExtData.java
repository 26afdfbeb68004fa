package com.bramelix.yingsi.core.bo;

public class HttpExtData {

    /**
     * Not 0: the one-rmb dialog is shown.
     */
    private int isShowOneRmb;

    public int getIsShowOneRmb() {
        return isShowOneRmb;
    }
}
