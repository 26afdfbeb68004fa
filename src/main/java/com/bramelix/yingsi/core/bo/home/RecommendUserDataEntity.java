package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 用户中心数据Entity<br/>
 */
public class RecommendUserDataEntity {
    /**
     * OBJ - 第一页分页信息 <br/>
     */
    public List<YingSiMainUserEntity> list;
    /**
     * STR - 第下一页分页信息 <br/>
     */
    public String next;
}
