/*
 * Immutable message naming one media entry to remove, by cId and cmId.
 */
package com.bramelix.yingsi.core.events.ys;

public class MediaListDeleteOneEvent {

    public final long cId;
    public final long cmId;

    public MediaListDeleteOneEvent(long cId, long cmId) {
        this.cId = cId;
        this.cmId = cmId;
    }
}
