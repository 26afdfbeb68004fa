/*
 * Stand-in for the video player's single-sample media source (ExoPlayer-style player, not
 * available): see BaseSource; the factory and the event handler are not used here.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class SingleSampleMediaSource extends BaseSource {

    public SingleSampleMediaSource(Uri uri, DataSourceFactory dataSourceFactory, Handler eventHandler,
                                   Object eventListener) {
        super(uri);
    }
}
