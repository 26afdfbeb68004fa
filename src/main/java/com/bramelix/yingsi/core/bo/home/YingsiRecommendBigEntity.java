/*
 * Wraps a list of recommended posts and leaves it to subclasses to map them onto the big, top and
 * bottom slots. For each slot the abstract getters give an image url, a more flag and the entity;
 * the big slot also has a video url.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 发现 推荐，大图样式 数据结构：一个大图加上下两个小图，最多三条<br/>
 * Subclasses decide which item fills the big, top and bottom slots.
 */
public abstract class YingsiRecommendBigEntity {

    /**
     * Protected, so that subclasses can index into it. The constructor stores the list as passed,
     * not a copy.
     */
    protected List<YingsiRecommendEntity> items;

    public YingsiRecommendBigEntity(List<YingsiRecommendEntity> items) {
        this.items = items;
    }

    public abstract String getVideoUrl();

    public abstract String getBigImageUrl();

    public abstract String getTopImageUrl();

    public abstract String getBottomImageUrl();

    public abstract boolean isBigMore();

    public abstract boolean isTopMore();

    public abstract boolean isBottomMore();

    public abstract YingsiRecommendEntity getBigMedia();

    public abstract YingsiRecommendEntity getTopMedia();

    public abstract YingsiRecommendEntity getBottomMedia();
}
