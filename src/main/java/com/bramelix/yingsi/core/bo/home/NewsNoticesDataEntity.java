package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 通知Entity<br/>
 */
public class NewsNoticesDataEntity {
    /**
     * OBJ - 第一页分页信息 <br/>
     */
    public List<NewsNoticesEntity> list;
    /**
     * STR - 第下一页分页信息 <br/>
     */
    public String next;
}
