package com.bramelix.yingsi.core.bo.home;

/**
 * 发现招募候选人Entity<br/>
 */
public class YingSiMainParticipationEntity {
    /**
     * 是否显示完整地址<br/>
     */
    private boolean isShowFullLocation = true;

    /**
     * BID - 候选人ID <br/>
     */
    public long cjrId;
    /**
     * BID - 发送用户ID <br/>
     */
    public long uIdSend;
    /**
     * NUM - 首次创建时间 <br/>
     */
    public long firstTime;
    /**
     * NUM - 参与者审核 <br/>
     */
    public int review;
    /**
     * STR - 候选人标题 <br/>
     */
    public String title;
    /**
     * OBJ - 候选人位置位置信息 <br/>
     */
    private YingSiMainParticipationPositionEntity position;
    /**
     * NUM - 是否是创建者<br/>
     * (0、否  1、是)<br/>
     */
    public int isCreate;

    /**
     * 获取位置文本<br/>
     *
     * @return 获得位置文本
     */
    public String getLocationText() {
        // Empty string when position is missing.
        return position != null ? position.getTextContainCity() : "";
    }

    /**
     * (参与者是否审核通过<br/>
     * true为审核通过  false未通过)<br/>
     * (1、审核通过  2、提交审核 3、上架)<br/>
     *
     * @return true表示审核通过 false表示审核未通过
     */
    public boolean isReviewPassThrough() {
        // Review values 1 and 3 count as passed, while 2 and any other value do not.
        // YingSiMainReviewEntity passes only 1.
        return review == 1 || review == 3;
    }

    /**
     * 是否显示完整地址<br/>
     *
     * @return true表示显示完整地址 false表示不显示完整地址
     */
    public boolean isShowFullLocation() {
        return isShowFullLocation;
    }

    /**
     * 设置类中的{@link #isShowFullLocation}字段值<br/>
     *
     * @param isShowFullLocation true表示显示完整地址 false表示不显示完整地址
     */
    public void setShowFullLocation(boolean isShowFullLocation) {
        this.isShowFullLocation = isShowFullLocation;
    }
}
