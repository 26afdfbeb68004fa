package com.bramelix.yingsi.core.bo.home;

/**
 * 轮播图Entity<br/>
 */
public class BannerEntity {
    /**
     * STR - 图片地址 <br/>
     */
    private String image;
    /**
     * STR - 点击打开的地址 <br/>
     */
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
