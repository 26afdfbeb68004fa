/*
 * Stand-in for the video player's media source for plain media files (ExoPlayer-style player,
 * not available): see BaseSource; the factories and the event handler are not used here.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class ExtractorMediaSource extends BaseSource {

    public ExtractorMediaSource(Uri uri, DataSourceFactory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                Object eventListener) {
        super(uri);
    }
}
