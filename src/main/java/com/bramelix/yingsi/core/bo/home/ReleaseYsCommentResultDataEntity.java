/*
 * Carries the new comment's id as a public long, which is 0 when absent.
 */
package com.bramelix.yingsi.core.bo.home;

/**
 * 发表/回复评论的结果
 */
public class ReleaseYsCommentResultDataEntity {
    public long cmtId;
}
