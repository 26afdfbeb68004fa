package com.bramelix.yingsi.core.events.user;

/**
 * Posted after a fan was removed (and blocked); uId is that user.
 */
public class FollowDisabledEvent {

    public final long uId;

    public FollowDisabledEvent(long uId) {
        this.uId = uId;
    }
}
