/*
 * Holds one page of comments together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 评论列表数据
 */

public class YsCommentDataEntity {
    public String next;
    public List<YsCommentEntity> list ;
}
