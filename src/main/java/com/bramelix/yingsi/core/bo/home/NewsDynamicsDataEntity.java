package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 动态Entity<br/>
 */
public class NewsDynamicsDataEntity {
    /**
     * OBJ - 数据 <br/>
     */
    public List<NewsDynamicsEntity> list;
}
