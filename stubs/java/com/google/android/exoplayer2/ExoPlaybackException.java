/*
 * Stand-in for ExoPlayer's playback error (exoplayer2, not available): the type of
 * Player.EventListener.onPlayerError's argument.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
