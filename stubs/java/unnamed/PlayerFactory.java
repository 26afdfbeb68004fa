/*
 * Stand-in for the video player's factory (ExoPlayer-style player, not available): makes a
 * VideoPlayer.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class PlayerFactory {

    public static VideoPlayer createPlayer(Context context, DefaultTrackSelector trackSelector) {
        return new VideoPlayer(context);
    }
}
