/*
 * Stand-in for ExoPlayer's track groups (exoplayer2, not available): the type of an argument of
 * Player.EventListener.onTracksChanged; nothing is decoded here, so it holds nothing.
 */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
