/*
 * Pairs a media key string with the media record it refers to.
 */
package com.bramelix.yingsi.core.bo.mine;

import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;

/**
 * 我赞过列表明细
 *
 */

public class MyLikeMediaEntity {
    public String mediaKey;
    public YingSiMainMediaEntity mediaInfo;
}
