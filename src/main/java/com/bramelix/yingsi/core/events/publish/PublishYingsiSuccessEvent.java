package com.bramelix.yingsi.core.events.publish;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

/**
 * Event carrying the YingSiMainEntity that was published, held in a final field.
 */
public class PublishYingsiSuccessEvent {
    public final YingSiMainEntity entity;

    public PublishYingsiSuccessEvent(YingSiMainEntity entity) {
        this.entity = entity;
    }
}
