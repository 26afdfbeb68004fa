package com.bramelix.yingsi.core.bo;

/**
 * A recommended user and the reason shown under the name.
 */
public class RecommendUserEntity {

    private UserInfoEntity userInfo;
    private String text;

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public String getText() {
        return text;
    }
}
