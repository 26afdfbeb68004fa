/*
 * Stand-in for the video player's streaming media source (ExoPlayer-style player, not
 * available): see BaseSource; the factories and the event handler are not used here.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class StreamingMediaSource extends BaseSource {

    public StreamingMediaSource(Uri uri, DataSourceFactory dataSourceFactory,
                                StreamingChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                                Object eventListener) {
        super(uri);
    }
}
