package com.bramelix.yingsi.core.bo.home;

/**
 * 动态列表Entity<br/>
 */
public class NewsDynamicsListEntity {
    /**
     * STR - 行媒体可以显示的图 <br/>
     */
    public String mediaKey;
    /**
     * BID - 用户id号 <br/>
     */
    public long usrId;
    /**
     * OBJ - 媒体信息 <br/>
     */
    public YingSiMainMediaEntity mediaInfo;
    /**
     * OBJ - 用户信息(提醒人) <br/>
     */
    public YingSiMainUserEntity uIdInfoFollow;


    /**
     * 获取正确的图片地址
     */
    public String getImageUrl() {
        // Falls back to an empty string, not null, when media info is missing.
        return mediaInfo != null ? mediaInfo.getImageUrl() : "";
    }
}
