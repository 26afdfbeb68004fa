/*
 * Holds one page of followed-user records together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.mine;

import java.util.List;

/**
 * 关注列表数据
 */

public class FollowersDataEntity {
    public String next;
    public List<FollowersEntity> list;
}
