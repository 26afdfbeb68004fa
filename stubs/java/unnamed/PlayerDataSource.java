/*
 * Stand-in for the video player's media source (ExoPlayer-style player, not available): the media
 * a VideoPlayer is prepared with.
 */
package unnamed;

import android.net.Uri;

public interface PlayerDataSource {

    /** Where the media is. */
    Uri getUri();
}
