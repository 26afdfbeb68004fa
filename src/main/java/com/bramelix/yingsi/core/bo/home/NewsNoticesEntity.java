package com.bramelix.yingsi.core.bo.home;

import android.text.TextUtils;

/**
 * 通知Entity<br/>
 */
public class NewsNoticesEntity {
    /**
     * NUM - 类型 <br/>
     */
    public int type;
    /**
     * NUM - 创建时间 <br/>
     */
    public long firstTime;
    /**
     * NUM - 消息ID <br/>
     */
    public long unrId;
    /**
     * STR - 正文 <br/>
     */
    public String text;
    /**
     * NUM - 评论是否删除 <br/>
     * (0、未删除  1、已删除)<br/>
     */
    public int cmtIdIsdel;
    /**
     * OBJ - 操作人用户信息 <br/>
     */
    public YingSiMainUserEntity uIdInfoOperator;
    /**
     * STR - 媒体显示url <br/>
     */
    public String mediaKey;
    /**
     * OBJ - 媒体信息 <br/>
     */
    public YingSiMainMediaEntity mediaInfo;



    /**
     * 获取操作人用户id
     */
    public long getInfoOperatorUID() {
        // Returns -1 when operator info is missing.
        return uIdInfoOperator != null ? uIdInfoOperator.uId : -1;
    }

    /**
     * 是否评论已删除
     *
     * @return true 表示已删除 false 表示未删除
     */
    public boolean isCommentDeleted() {
        return cmtIdIsdel == 1;
    }

    /**
     * 是否被操作人关注
     *
     * @return true 表示已被关注 false 表示未被关注
     */
    public boolean isFan() {
        // Only the value 1 counts. A missing operator reads as false.
        return uIdInfoOperator != null && uIdInfoOperator.isFans == 1;
    }

    /**
     * 是否关注操作人
     *
     * @return true 表示已关注 false 表示未关注
     */
    public boolean isFollow() {
        // Only the value 1 counts. A missing operator reads as false.
        return uIdInfoOperator != null && uIdInfoOperator.isFollow == 1;
    }

    /**
     * 媒体Key是否存在值
     *
     * @return true 表示不存在值 false 表示存在值
     */
    public boolean isMediaKeyEmpty() {
        return TextUtils.isEmpty(mediaKey);
    }

    /**
     * 是否显示关注按钮
     *
     * @return true 表示显示 false 表示不显示
     */
    public boolean isShowFollowBtn() {
        // Only type 1 notices show the follow button. Every other type hides it.
        return type == 1;
    }

    /**
     * 设置是否已关注操作人<br/>
     * @param isFollow 0、否   1、是
     */
    public void setInfoOperatorFollowByUID(int isFollow) {
        // Does nothing when operator info is missing. The flag is not kept anywhere else, so the
        // change is then lost.
        if (uIdInfoOperator != null) {
            uIdInfoOperator.isFollow = isFollow;
        }
    }
}
