package com.bramelix.yingsi.core.events.ys;

/**
 * 关注列表为空，切换到推荐用户页
 */
public class FollowRecommendUserEvent {
}
