/*
 * Represents one like record. It compares its uId with the stored user's uid and reads follow and
 * fan flags from the nested user, where only 1 counts as true and a missing user counts as false.
 */
package com.bramelix.yingsi.core.bo.home;

import com.bramelix.yingsi.core.sp.UserInfoSp;

/**
 * 点赞信息
 */

public class YsLikeEntity {
    public YingSiMainUserEntity userInfo;
    public long clId;
    public long firstTime;
    public long uId;

    //是否是自己
    public boolean isSelf(){
        return uId == UserInfoSp.getInstance().getUid();
    }
    //是否是关注
    public boolean isFollow(){
        return (userInfo != null) ? userInfo.isFollow == 1 : false;
    }
    //是否是粉丝
    public boolean isFans(){
        return (userInfo != null) ? userInfo.isFans == 1 : false;
    }
    //是否互相关注
    public boolean isTwo(){
        return isFollow() && isFans();
    }

}
