/*
 * Stand-in for the video player's adaptive-streaming chunk source (ExoPlayer-style player, not
 * available): only its factory, handed to AdaptiveMediaSource; nothing is fetched here.
 */
package unnamed;

public class AdaptiveChunkSource {

    public static class Factory {

        public Factory(DataSourceFactory dataSourceFactory) {
        }
    }
}
