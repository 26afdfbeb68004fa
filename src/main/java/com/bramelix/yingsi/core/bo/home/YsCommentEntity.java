/*
 * Represents one comment with its media, author and mentioned-user records, and derives display
 * text, mention labels and swipe rules from those fields. Null nested records fall back to empty
 * text, -1 ids or 0 flags. A comment counts as second-level when cmtIdParent is positive, and its
 * text is then formatted together with the mentioned user's nickname.
 */
package com.bramelix.yingsi.core.bo.home;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import unnamed.ResourceUtils;

/**
 * 评论详细数据
 */

public class YsCommentEntity {
    public YingSiMainMediaEntity mediaInfo;
    public YingSiMainUserEntity userInfo;
    public YingSiMainUserEntity userInfoAt;
    public long firstTime;
    public long cmtId;
    public long uId;
    public String content;
    public int type; //2标题
    public long cmtIdParent;
    public long uIdAt;
    public int isTakeUp = 0;

    //评论的内容
    public String getContentText(){
        if(!isSecondLevel()){
            return content;
        }else{
            // Second-level replies pass the mentioned nickname and the content into a string
            // resource; with no mentioned user, the nickname argument is empty.
            return ResourceUtils.getString(R.string.ys_release_comment_at_x_content_txt, getUserInfoAtNickName(), content);
        }
    }

    //被@的用户昵称
    public String getUserInfoAtNickName(){
        return userInfoAt != null ? userInfoAt.nickName : "";
    }

    //被@的用户昵称，带@
    public String getUserInfoAtNickNameHasAt(){
        return "@"+ getUserInfoAtNickName();
    }

    //被@的用户id
    public long getUserInfoAtUId(){
        return userInfoAt != null ? userInfoAt.uId : -1;
    }
    //被@的用户是否禁止关注
    public int getUserInfoAtIsFansDisabled(){
        return userInfoAt != null ? userInfoAt.isFansDisabled : 0;
    }
    //是否是二级评论
    public boolean isSecondLevel(){
        return cmtIdParent > 0;
    }
    //是不是标题
    public boolean isTitle(){
        return type == 2;
    }
    //内容ID
    public long getcId(){
        return mediaInfo != null ? mediaInfo.cId : -1;
    }

    //评论ID
    public long getcmtId(){
        return cmtId;
    }

    //媒体ID
    public long getcmId(){
        return mediaInfo != null ? mediaInfo.cmId : -1;
    }
    //自己的评论
    public boolean isSelf(){
        // Compares against the uid held by UserInfoSp at call time, so the result can change after
        // the stored user changes.
        return uId == UserInfoSp.getInstance().getUid();
    }

    //是否能侧滑
    public boolean isSwipeEnable(){
        return !isSelf() && !isTitle();
    }

    //是否被禁用
    public int getIsBeDisabled(){
        return userInfo != null ? userInfo.isBeDisabled : 0;
    }
    public void setIsBeDisabled(int isBeDisabled){
        if(userInfo != null){
            userInfo.isBeDisabled = isBeDisabled;
        }
    }

}
