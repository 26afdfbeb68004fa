/*
 * Immutable message reporting a follow-state change: which page it concerns, the follow flag and
 * the user id, all fixed in the constructor.
 */
package com.bramelix.yingsi.core.events.user;

public class FollowUserEvent {

    /**
     * PAGE_1 to PAGE_10 are named page values; the constructor accepts any int.
     */
    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;
    public static final int PAGE_3 = 3;
    public static final int PAGE_4 = 4;
    public static final int PAGE_5 = 5;
    public static final int PAGE_6 = 6;
    public static final int PAGE_7 = 7;
    public static final int PAGE_8 = 8;
    public static final int PAGE_9 = 9;
    public static final int PAGE_10 = 10;

    public final int page;
    public final int isFollow;
    public final long uId;

    public FollowUserEvent(int page, int isFollow, long uId) {
        this.page = page;
        this.isFollow = isFollow;
        this.uId = uId;
    }
}
