/*
 * Stand-in for the video player's selected tracks (ExoPlayer-style player, not available): the
 * type of an argument of Player.EventListener.onTracksChanged; it holds nothing here.
 */
package unnamed;

public class TrackSelectionArray {
}
