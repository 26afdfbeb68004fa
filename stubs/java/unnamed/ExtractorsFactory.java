/*
 * Stand-in for the video player's container-format extractors (ExoPlayer-style player, not
 * available): handed to ExtractorMediaSource; nothing is decoded here.
 */
package unnamed;

public class ExtractorsFactory {
}
