/*
 * Event carrying only the int position of a clicked publish media item.
 */
package com.bramelix.yingsi.core.events.publish;

public class PublishMediaItemClickEvent {
    public final int position;

    public PublishMediaItemClickEvent(int position) {
        this.position = position;
    }
}
