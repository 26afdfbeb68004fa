package com.bramelix.yingsi.core.events.user;

/**
 * Posted after a user was taken off the blacklist; uId is that user.
 */
public class FollowDisabledCalcelEvent {

    public final long uId;

    public FollowDisabledCalcelEvent(long uId) {
        this.uId = uId;
    }
}
