package com.bramelix.yingsi.core.bo;

import java.io.Serializable;

/**
 * Account details of the signed-in user: the bound mobile (0 when none) and how they registered.
 */
public class UserInfoExtEntity implements Serializable {

    private long mobile;
    private int regType;

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
