/*
 * Wraps the list of discovery categories with a getter only; the list is null when absent.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 发现分类列表Entity<br/>
 */
public class FoundCategoryListEntity {
    /**
     * ARR - 分类列表 <br/>
     */
    private List<FoundCategoryEntity> list;

    public List<FoundCategoryEntity> getList() {
        return list;
    }
}
