/*
 * Stand-in for the video player (ExoPlayer-style player, not available): video cannot be played
 * here, so the player draws nothing and reports no player event. When prepared it reads the
 * video's size from the media file (MediaMetadataRetriever)
 * and, if it is known, reports it to the VideoListener on the main thread, as a real player does
 * once the video track is known.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.Player;

import java.io.IOException;

public class VideoPlayer {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoListener videoListener;

    VideoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void release() {
        videoListener = null;
    }

    public void prepare(PlayerDataSource source) {
        final int[] size = readVideoSize(source);
        final VideoListener listener = videoListener;
        if (size != null && listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoSizeChanged(size[0], size[1], 0, 1f);
                }
            });
        }
    }

    /** Width and height as displayed (a 90 or 270 degree rotation swaps them), or null if unknown. */
    private int[] readVideoSize(PlayerDataSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source.getUri());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width == null || height == null) {
                return null;
            }
            boolean turned = "90".equals(rotation) || "270".equals(rotation);
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            return turned ? new int[]{h, w} : new int[]{w, h};
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // Nothing is left to free.
            }
        }
    }
}
