package com.bramelix.yingsi.core.bo.home;

/**
 * 发现招募初审Entity<br/>
 */
public class YingSiMainReviewEntity {
    /**
     * BID - 候选人ID <br/>
     * 唯一代码，此记录结构标识
     */
    public long cjrId;
    /**
     * NUM-候选人审核 <br/>
     * (-1、审核中   1、审核通过   2、蓝V   3、提交审核)<br/>
     */
    public int review;
    /**
     * OBJ - 招募内容信息 <br/>
     */
    public YingSiMainEntity contentInfo;
    /**
     * OBJ - 第一张媒体信息(显示用) <br/>
     */
    public YingSiMainMediaEntity firstMediaInfo;

    /**
     * 是否审核通过<br/>
     *
     * @return true表示审核通过 false表示审核未通过
     */
    public boolean isPassThrough() {
        // Only 1 counts as passed. -1, 2 and 3 do not.
        return review == 1;
    }
}
