/*
 * Holds one page of fan records together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.mine;

import java.util.List;

/**
 * 粉丝列表数据
 */

public class FansDataEntity {
    public String next;
    public List<FansEntity> list;
}
