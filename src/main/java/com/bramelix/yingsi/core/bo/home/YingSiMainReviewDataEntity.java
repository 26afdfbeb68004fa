package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 发现招募初审数据集合Entity<br/>
 */
public class YingSiMainReviewDataEntity {
    /**
     * OBJ - 第一页分页信息 <br/>
     */
    public List<YingSiMainReviewEntity> list;
    /**
     * STR 第下一页分页信息 <br/>
     */
    public String next;
}
