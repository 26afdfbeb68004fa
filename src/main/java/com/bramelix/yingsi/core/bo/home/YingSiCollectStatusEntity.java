package com.bramelix.yingsi.core.bo.home;

/**
 * The viewer's flags on a post, each 1 when set.
 */
public class YingSiCollectStatusEntity {
    public int isLike;
    public int isCollect;
    public int isUpdateNoNotice;
}
