package com.bramelix.yingsi.core.bo.home;

/**
 * 我的通知数量Entity<br/>
 */
public class MyNoticeNumDataEntity {
    /**
     * NUM - 已通知消息数量 <br/>
     */
    public int noticeNum;
    /**
     * NUM - 初审数量 <br/>
     */
    public int reviewNum;
    /**
     * NUM - 审核数量 <br/>
     */
    public int statusNum;
}
