/*
 * Stand-in for the video player's adaptive-streaming media source (ExoPlayer-style player, not
 * available): see BaseSource; the factories and the event handler are not used here.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class AdaptiveMediaSource extends BaseSource {

    public AdaptiveMediaSource(Uri uri, DataSourceFactory dataSourceFactory,
                               AdaptiveChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                               Object eventListener) {
        super(uri);
    }
}
