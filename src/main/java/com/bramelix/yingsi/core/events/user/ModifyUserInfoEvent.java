package com.bramelix.yingsi.core.events.user;

/**
 * Posted after the own profile was saved, so lists can show the new nickname and avatar.
 */
public class ModifyUserInfoEvent {

    public final long uId;
    public final String nickName;
    public final String avatar;

    public ModifyUserInfoEvent(long uId, String nickName, String avatar) {
        this.uId = uId;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
