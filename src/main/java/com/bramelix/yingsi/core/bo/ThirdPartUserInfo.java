package com.bramelix.yingsi.core.bo;

/**
 * The profile a third-party platform returns; sent as "info" with a platform sign-in.
 */
public class ThirdPartUserInfo {

    private String headImgUrl;
    private String nickName;
    private String sex;
    private String userId;

    public String getNickName() {
        return nickName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
