/*
 * Stand-in for the video player's renderer event dispatcher (ExoPlayer-style player, not
 * available): nothing is rendered here, so no frame is ever dropped and its listener is never
 * called.
 */
package unnamed;

import android.os.Handler;

public class VideoRendererEventDispatcher {

    public VideoRendererEventDispatcher(Handler handler, RendererEvents.DroppedFramesListener listener) {
    }
}
