/*
 * Stand-in for ExoPlayer's track selector (exoplayer2, not available): handed to
 * PlayerFactory.createPlayer; nothing is decoded here, so it selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

import unnamed.AdaptiveSelection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveSelection.Factory trackSelectionFactory) {
    }
}
