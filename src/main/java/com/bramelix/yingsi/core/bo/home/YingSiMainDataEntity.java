package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 发现招募数据Entity<br/>
 */
public class YingSiMainDataEntity {
    /**
     * OBJ - 第一页分页信息 <br/>
     */
    public List<YingSiMainEntity> list;
    /**
     * STR - 第下一页分页信息 <br/>
     */
    public String next;
}
