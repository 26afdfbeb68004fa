/*
 * Opens the main screen on the seeded feed and checks that the first page of the hot list's first
 * row starts playing by itself. The shared VideoPlayerManager must report playing, and one view
 * must sit in the video container. After a second of main-looper time, the cover's alpha must be
 * zero.
 */
package com.bramelix.yingsi.feed;

import android.os.Looper;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.VideoPlayerManager;

import static com.bramelix.yingsi.feed.FeedFlow.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A video row on top of the feed plays by itself and its cover fades at render start. */
@RunWith(RobolectricTestRunner.class)
public class AutoplayTest {

    @Test
    public void theVideoOnTopPlaysAndItsCoverFades() throws Exception {
        FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        ViewGroup page = (ViewGroup) ((ViewGroup) row(main, R.id.pager_view)).getChildAt(0);

        TestBackend.waitFor(() -> VideoPlayerManager.getInstance().isPlaying());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.video_container)).getChildCount());
        // Idles a second of virtual time so the cover's fade can run to its end; alpha is compared
        // within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, page.findViewById(R.id.photo_view).getAlpha(), 0.01f);
    }
}
