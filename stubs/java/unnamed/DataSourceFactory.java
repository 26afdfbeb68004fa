/*
 * Stand-in for the video player's data source factory (ExoPlayer-style player, not available):
 * handed to the media sources; nothing is fetched here, so it keeps nothing.
 */
package unnamed;

import android.content.Context;

public class DataSourceFactory {

    public DataSourceFactory(Context context, String userAgent, VideoRendererEventDispatcher listener) {
    }
}
