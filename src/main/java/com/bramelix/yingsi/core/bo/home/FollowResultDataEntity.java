package com.bramelix.yingsi.core.bo.home;

/**
 * Answer of user/follow/add and user/follow/del; nothing in it is read.
 */
public class FollowResultDataEntity {
}
