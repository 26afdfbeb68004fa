/*
 * Holds the ids removed by a comment delete, as a public list of boxed longs.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 删除评论的结果：被删除的评论及其回复的id
 */
public class CommentDeleteResultDataEntity {
    public List<Long> cmtIdListDelete;
}
