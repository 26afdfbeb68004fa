package com.bramelix.yingsi.core.events.ys;

/**
 * The update notice of a post was switched off (1) or on (0).
 */
public class UpdateNoNoticeEvent {

    public final long cId;
    public final int isUpdateNoNotice;

    public UpdateNoNoticeEvent(long cId, int isUpdateNoNotice) {
        this.cId = cId;
        this.isUpdateNoNotice = isUpdateNoNotice;
    }
}
