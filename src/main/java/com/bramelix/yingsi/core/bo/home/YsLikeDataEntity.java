/*
 * Holds one page of like records together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 点赞列表数据
 */

public class YsLikeDataEntity {
    public String next;
    public List<YsLikeEntity> list ;
}
