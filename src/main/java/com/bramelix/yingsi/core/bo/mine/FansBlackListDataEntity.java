/*
 * Holds one page of blacklisted users together with the next value returned with that page.
 */
package com.bramelix.yingsi.core.bo.mine;

import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;

import java.util.List;

/**
 * 黑名单列表数据
 */

public class FansBlackListDataEntity {
    public String next;
    public List<YingSiMainUserEntity> list;
}
