/*
 * Stand-in for the video player's wrapping media source (ExoPlayer-style player, not available):
 * plays the media of the wrapped source (the real one adds looping).
 */
package unnamed;

import android.net.Uri;

public class DecoratedDataSource implements PlayerDataSource {

    private final PlayerDataSource source;

    public DecoratedDataSource(PlayerDataSource source) {
        this.source = source;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }
}
