package com.bramelix.yingsi.core.events.newguide;

/**
 * The feed guides are shown on this list page; the other pages drop theirs.
 */
public class ShowGuideByPageEvent {

    public final int page;

    public ShowGuideByPageEvent(int page) {
        this.page = page;
    }
}
