/*
 * Stand-in for the video player's video listener (ExoPlayer-style player, not available): told
 * the size of the prepared video.
 */
package unnamed;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
