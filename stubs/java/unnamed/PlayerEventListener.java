/*
 * Stand-in for the player kit's event listener (ExoPlayer-based player, not available): the owner
 * registered with VideoPlayerManager receives its player events; here only render start (-99015).
 */
package unnamed;

import android.os.Bundle;

public interface PlayerEventListener {

    void onPlayerEvent(int eventCode, Bundle bundle);
}
