/*
 * Stand-in for the video player's media source base (ExoPlayer-style player, not available): a
 * source for the media at a uri. The source kinds (adaptive, streaming, single sample,
 * extractor) differ only in how the real player would fetch and decode; nothing is fetched or
 * decoded here.
 */
package unnamed;

import android.net.Uri;

public abstract class BaseSource implements PlayerDataSource {

    private final Uri uri;

    protected BaseSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
