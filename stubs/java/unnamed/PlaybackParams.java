/*
 * Stand-in for the video player's playback parameters (ExoPlayer-style player, not available):
 * the type of Player.EventListener.onPlaybackParametersChanged's argument; it holds nothing here.
 */
package unnamed;

public class PlaybackParams {
}
