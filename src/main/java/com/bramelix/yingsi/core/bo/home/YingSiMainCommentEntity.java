/*
 * Plain data for one comment on a recruitment media item, with comment, media and author ids, a
 * time and the text.
 */
package com.bramelix.yingsi.core.bo.home;

/**
 * 招募评论Entity<br/>
 */
public class YingSiMainCommentEntity {
    /**
     * BID - 评论ID<br/>
     */
    public long cmtId;
    /**
     * BID - 招募媒体ID<br/>
     */
    public long cmId;
    /**
     * NUM - 评论时间<br/>
     */
    public long firstTime;
    /**
     * BID - 评论用户ID<br/>
     */
    public long uIdComment;
    /**
     * STR - 评论内容正文<br/>
     */
    public String content;

    @Override
    public String toString() {
        // Prints firstTime last, not in field order, and wraps content in single quotes.
        return "YingSiMainCommentEntity{" +
                "cmtId=" + cmtId +
                ", cmId=" + cmId +
                ", uIdComment=" + uIdComment +
                ", content='" + content + '\'' +
                ", firstTime=" + firstTime +
                '}';
    }
}
