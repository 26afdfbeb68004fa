package com.bramelix.yingsi.core.events.ys;

/**
 * Shows or hides the dot on the topics tab.
 */
public class MainRedPointEvent {

    public final boolean show;

    public MainRedPointEvent(boolean show) {
        this.show = show;
    }
}
