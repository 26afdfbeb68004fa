/*
 * Sets the viewer's read position on the first hot post to its first media, so the second media
 * counts as new. It then refreshes the topics tab and taps the new-media tip. Afterwards it checks
 * the pager position, the stored read position, the tip's visibility and the joined media's show
 * count.
 */
package com.bramelix.yingsi.feed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static org.junit.Assert.assertEquals;

/** The "new media" tip jumps to the new media and marks the post read; read time goes up in its upload. */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeTest {

    @Test
    public void theNewMediaTipMarksTheReadAndTheReadIsUploaded() throws Exception {
        FeedFlow.hurryLongTimers();
        Backend backend = FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        State.User viewer = FeedFlow.login(backend, main);
        State.Post post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
        State.Media joined = post.media.get(1);
        // readPosition maps a user id to the cmId that user last read; pointing it at media 0
        // leaves media 1 unread.
        post.readPosition.put(viewer.uId, post.media.get(0).cmId);
        // Tapping the topics tab again refreshes the list so the changed read position is picked
        // up.
        main.findViewById(R.id.main_tab_topics).performClick();
        TestBackend.waitFor(() -> row(main, R.id.media_add_tips_view).getVisibility() == View.VISIBLE);

        click(row(main, R.id.media_add_tips_view));

        // The tip jumps the media pager to index 1, the joined media.
        assertEquals(1, ((ViewPager) row(main, R.id.pager_view)).getCurrentItem());
        TestBackend.waitFor(() -> post.readPosition.get(viewer.uId) == joined.cmId);
        assertEquals(View.GONE, row(main, R.id.media_add_tips_view).getVisibility());
        // The read upload shows up as the joined media's numShow reaching 1.
        TestBackend.waitFor(() -> joined.numShow == 1);
    }
}
