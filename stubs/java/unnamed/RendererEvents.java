/*
 * Stand-in for the video player's renderer event types (ExoPlayer-style player, not available):
 * the listener a VideoRendererEventDispatcher reports to.
 */
package unnamed;

public interface RendererEvents {

    interface DroppedFramesListener {

        void onDroppedFrames(int droppedFrameCount, long elapsedMs, long droppedSinceLastMs);
    }
}
