/*
 * Stand-in for the video player's timeline (ExoPlayer-style player, not available): the type of
 * an argument of Player.EventListener.onTimelineChanged; it holds nothing here.
 */
package unnamed;

public class Timeline {
}
