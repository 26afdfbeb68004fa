/*
 * Stand-in for ExoPlayer's Player (exoplayer2, not available): only its event listener type,
 * which a VideoPlayer accepts. Video cannot be played here, so no event is ever reported.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

import unnamed.PlaybackParams;
import unnamed.Timeline;
import unnamed.TrackSelectionArray;

public interface Player {

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onSeekProcessed();

        void onPlaybackParametersChanged(PlaybackParams playbackParams);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onRepeatModeChanged(int repeatMode);

        void onPositionDiscontinuity(int reason);
    }
}
