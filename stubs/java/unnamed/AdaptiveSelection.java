/*
 * Stand-in for the video player's adaptive track selection (ExoPlayer-style player, not
 * available): only its factory, handed to DefaultTrackSelector; nothing is selected here.
 */
package unnamed;

public class AdaptiveSelection {

    public static class Factory {

        public Factory(VideoRendererEventDispatcher dispatcher) {
        }
    }
}
