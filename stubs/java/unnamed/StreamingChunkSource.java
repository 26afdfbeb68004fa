/*
 * Stand-in for the video player's streaming chunk source (ExoPlayer-style player, not
 * available): only its factory, handed to StreamingMediaSource; nothing is fetched here.
 */
package unnamed;

public class StreamingChunkSource {

    public static class Factory {

        public Factory(DataSourceFactory dataSourceFactory) {
        }
    }
}
