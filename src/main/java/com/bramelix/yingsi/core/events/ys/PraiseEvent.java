/*
 * Immutable message pairing a praise type code with its cId.
 */
package com.bramelix.yingsi.core.events.ys;

public class PraiseEvent {

    public final int type;
    public final long cId;

    public PraiseEvent(int type, long cId) {
        this.type = type;
        this.cId = cId;
    }
}
