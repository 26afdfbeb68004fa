/*
 * Represents one fan entry and forwards the disabled, fan and follow flags to its nested
 * UserInfoEntity. When userInfo is null, getters return 0 and setters do nothing, so a set
 * followed by a get can still read 0.
 */
package com.bramelix.yingsi.core.bo.mine;

import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.sp.UserInfoSp;

/**
 * 粉丝详细
 */
public class FansEntity{
    public long firstTime;
    public long uIdFans;
    public UserInfoEntity userInfo;
    public boolean checked = false;

    //是否是自己用户
    public boolean isSelf(){
        // Compares uIdFans, not a uid on userInfo, with the stored user's uid.
        return uIdFans == UserInfoSp.getInstance().getUid();
    }

    public int getIsFansDisabled(){
        return userInfo != null ? userInfo.getIsFansDisabled() : 0;
    }

    public int getIsBeDisabled(){
        return userInfo != null ? userInfo.getIsBeDisabled() : 0;
    }
    public void setIsBeDisabled(int isBeDisabled){
        if(userInfo != null){
            userInfo.setIsBeDisabled(isBeDisabled);
        }
    }

    public int getIsFans(){
        return userInfo != null ? userInfo.getIsFans() : 0;
    }
    public void setIsFans(int isFans){
        if(userInfo != null){
            userInfo.setIsFans(isFans);
        }
    }

    public int getIsFollow(){
        return userInfo != null ? userInfo.getIsFollow() : 0;
    }
    public void setIsFollow(int isFollow){
        if(userInfo != null){
            userInfo.setIsFollow(isFollow);
        }
    }

}
