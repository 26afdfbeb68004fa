/*
 * Maps a list of recommendation entries onto the same three slots, but with the big slot second:
 * entry 0 fills the top slot, entry 1 the big slot and entry 2 the bottom slot. Every accessor
 * guards on list size and returns null or false when its index is past the end.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

import unnamed.ListUtils;

/**
 * 发现 推荐，大图在后样式 数据结构
 */

public class YingsiRecommendRightBigEntity extends YingsiRecommendBigEntity {

    public YingsiRecommendRightBigEntity(List<YingsiRecommendEntity> list) {
        super(list);
    }

    @Override
    public String getVideoUrl() {
        // The video belongs to the big slot, so it comes from index 1; a one-entry list has a top
        // image but no video and no big image.
        return ListUtils.size(items) < 2 ? null : items.get(1).getVideoUrl();
    }

    @Override
    public String getBigImageUrl() {
        return ListUtils.size(items) < 2 ? null : items.get(1).getImageUrl();
    }

    @Override
    public boolean isBigMore() {
        return ListUtils.size(items) >= 2 && items.get(1).isMore();
    }

    @Override
    public String getTopImageUrl() {
        return ListUtils.size(items) < 1 ? null : items.get(0).getImageUrl();
    }

    @Override
    public boolean isTopMore() {
        return ListUtils.size(items) >= 1 && items.get(0).isMore();
    }

    @Override
    public String getBottomImageUrl() {
        return ListUtils.size(items) < 3 ? null : items.get(2).getImageUrl();
    }

    @Override
    public boolean isBottomMore() {
        return ListUtils.size(items) >= 3 && items.get(2).isMore();
    }

    @Override
    public YingsiRecommendEntity getTopMedia() {
        return ListUtils.size(items) < 1 ? null : items.get(0);
    }

    @Override
    public YingsiRecommendEntity getBigMedia() {
        return ListUtils.size(items) < 2 ? null : items.get(1);
    }

    @Override
    public YingsiRecommendEntity getBottomMedia() {
        return ListUtils.size(items) < 3 ? null : items.get(2);
    }
}
