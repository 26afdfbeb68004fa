/*
 * Stand-in for the player kit's shared player (ExoPlayer-based player, not available): one player
 * for the whole app. Video cannot be played here, so it keeps the player's state and draws
 * nothing: play() puts an empty render view into the container and counts as playing until it
 * is paused, stopped or reset. One PlayerEventListener at a time owns the player (register); once
 * play() has put the render view in place, the owner gets the render-start event (-99015) on the
 * main thread, as a real player reports its first frame.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.common.player.ExoDataSource;

public class VideoPlayerManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;

    private static final VideoPlayerManager instance = new VideoPlayerManager();

    private int state = STATE_IDLE;
    private View renderView;
    private PlayerEventListener owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    /** Stops what plays now and plays the source in the container. */
    public void play(ViewGroup container, ExoDataSource dataSource) {
        stop();
        renderView = new View(container.getContext());
        container.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        state = STATE_PLAYING;
        final View playing = renderView;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (renderView == playing && owner != null) {
                    owner.onPlayerEvent(-99015, null);
                }
            }
        });
    }

    /** Stops playing and takes the render view out of its container. */
    public void stop() {
        if (renderView != null && renderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        renderView = null;
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
        }
    }

    /** Stops: back to idle. */
    public void reset() {
        stop();
        state = STATE_IDLE;
    }

    public void pauseAll() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void resumeAll() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    /** Nothing is heard here, so the volume is not kept. */
    public void setVolume(float left, float right) {
    }

    /** The listener becomes the owner of the player, in place of the previous one. */
    public void register(PlayerEventListener listener) {
        owner = listener;
    }

    public void unregister(PlayerEventListener listener) {
        if (owner == listener) {
            owner = null;
        }
    }

    public boolean isRegistered(PlayerEventListener listener) {
        return listener != null && owner == listener;
    }
}
