/*
 * An immutable event that names the post by cId and also carries its entity, so listeners can
 * update the matching item.
 */
package com.bramelix.yingsi.core.events.ys;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

/**
 * A post was collected (isCollect) or uncollected.
 */
public class CollectYsEvent {

    public final boolean isCollect;
    public final long cId;
    public final YingSiMainEntity entity;

    public CollectYsEvent(boolean isCollect, long cId, YingSiMainEntity entity) {
        this.isCollect = isCollect;
        this.cId = cId;
        this.entity = entity;
    }
}
