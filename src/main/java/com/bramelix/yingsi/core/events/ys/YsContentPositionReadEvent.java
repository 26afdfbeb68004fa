package com.bramelix.yingsi.core.events.ys;

/**
 * The new content of a post was read on the given list page.
 */
public class YsContentPositionReadEvent {

    public final int page;
    public final long cId;

    public YsContentPositionReadEvent(int page, long cId) {
        this.page = page;
        this.cId = cId;
    }
}
