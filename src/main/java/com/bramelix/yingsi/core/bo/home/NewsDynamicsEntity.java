package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 动态Entity<br/>
 */
public class NewsDynamicsEntity {
    /**
     * NUM - 类型 <br/>
     * (1、评论赞一条   2、评论赞很多条    3、评论还是个视频  4、关注并赞一起)<br/>
     */
    public int type;
    /**
     * NUM - 创建时间 <br/>
     */
    public long firstTime;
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
     * OBJ - 用户信息(提醒人) <br/>
     */
    public YingSiMainUserEntity uIdInfoOperator;
    /**
     * ARR - 数据 <br/>
     */
    public List<NewsDynamicsListEntity> list;


    /**
     * 是否评论已删除
     *
     * @return true 表示已删除 false 表示未删除
     */
    public boolean isCommentDeleted() {
        // Only the value 1 counts as deleted. Any other value, including an unexpected one, reads
        // as not deleted.
        return cmtIdIsdel == 1;
    }

    /**
     * 动态消息是否展示右侧图片
     *
     * @return true 表示展示图片 false 表示不展示
     */
    public boolean isShowImage() {
        // Types 2, 3 and 4 show the right-hand image. Type 1 and any unknown type do not.
        switch (type) {
            case 2:
            case 3:
            case 4: {
                return true;
            }
            default:
                return false;
        }
    }
}
