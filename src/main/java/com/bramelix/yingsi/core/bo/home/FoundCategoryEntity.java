package com.bramelix.yingsi.core.bo.home;

/**
 * 发现分类Entity<br/>
 */
public class FoundCategoryEntity {
    /**
     * STR - 分类名称 <br/>
     */
    private String name;
    /**
     * NUM - 分类id <br/>
     */
    private int ccId;
    /**
     * STR - 分类背景图 <br/>
     */
    private String bgImage;

    public String getName() {
        return name;
    }

    public int getCcId() {
        return ccId;
    }

    public String getBgImage() {
        return bgImage;
    }
}
