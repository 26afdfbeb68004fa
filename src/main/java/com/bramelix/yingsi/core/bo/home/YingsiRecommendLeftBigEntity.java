/*
 * Maps a list of recommendation entries onto a three-slot layout where the big slot comes first:
 * entry 0 fills the big slot, entry 1 the top slot and entry 2 the bottom slot. Each getter checks
 * the list size before indexing. A short or empty list therefore yields null or false for the
 * missing slots instead of throwing.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

import unnamed.ListUtils;

/**
 * 发现 推荐，大图在前样式 数据结构
 */

public class YingsiRecommendLeftBigEntity extends YingsiRecommendBigEntity {

    public YingsiRecommendLeftBigEntity(List<YingsiRecommendEntity> list) {
        super(list);
    }

    @Override
    public String getVideoUrl() {
        return ListUtils.size(items) < 1 ? null : items.get(0).getVideoUrl();
    }

    @Override
    public String getBigImageUrl() {
        return ListUtils.size(items) < 1 ? null : items.get(0).getImageUrl();
    }

    @Override
    public boolean isBigMore() {
        return ListUtils.size(items) >= 1 && items.get(0).isMore();
    }

    @Override
    public String getTopImageUrl() {
        // With two entries, the top slot reads index 1 and the bottom slot stays empty, so
        // getBottomImageUrl returns null.
        return ListUtils.size(items) < 2 ? null : items.get(1).getImageUrl();
    }

    @Override
    public boolean isTopMore() {
        return ListUtils.size(items) >= 2 && items.get(1).isMore();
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
    public YingsiRecommendEntity getBigMedia() {
        return ListUtils.size(items) < 1 ? null : items.get(0);
    }

    @Override
    public YingsiRecommendEntity getTopMedia() {
        return ListUtils.size(items) < 2 ? null : items.get(1);
    }

    @Override
    public YingsiRecommendEntity getBottomMedia() {
        return ListUtils.size(items) < 3 ? null : items.get(2);
    }
}
