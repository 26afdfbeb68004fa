package com.bramelix.yingsi.core.bo.invite;

/**
 * The user's invite info (user/invite/info).
 */
public class UserInviteInfoEntity {
    private String inviteCode;//邀请码

    public String getInviteCode() {
        return inviteCode;
    }
}
