package com.bramelix.yingsi.core.events.ys;

/**
 * 关注列表有内容，从推荐用户页切回关注列表
 */
public class FollowYingSiShowEvent {
}
