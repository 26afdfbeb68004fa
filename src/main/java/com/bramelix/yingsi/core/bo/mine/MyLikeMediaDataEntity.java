/*
 * Holds one page of liked-media records together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.mine;

import java.util.List;

/**
 * 我赞过列表
 */

public class MyLikeMediaDataEntity {
    public String next;
    public List<MyLikeMediaEntity> list;
}
