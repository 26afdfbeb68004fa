package com.bramelix.yingsi.feed;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;


import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment tip after a first like, the praise tip after a first comment. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Test
    public void aLikeBringsTheCommentTipAndACommentThePraiseTip() throws Exception {
        Backend backend = FeedFlow.backend();
        NewGuideSp.getInstance().setAlreadyShowPraiseTips(false);
        NewGuideSp.getInstance().setAlreadyShowCommentTips(false);
        MainActivity main = FeedFlow.main();
        State.User viewer = FeedFlow.login(backend, main);
        State.Post post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
        assertEquals(View.GONE, row(main, R.id.new_guide_for_comment_view).getVisibility());
        // The tips animate without end; frames stop here so the looper can go idle.
        ShadowChoreographer.setPaused(true);
        click(row(main, R.id.parise_item_btn));
        // The tip may wait for the row's next layout: let the paused frames run one at a time.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(main, R.id.new_guide_for_comment_view).getVisibility() == View.VISIBLE;
        });

        click(row(main, R.id.comment_item_btn));
        ((EditText) row(main, R.id.comment_edit_view)).setText("第一条评论");
        click(row(main, R.id.release_comment_btn));
        TestBackend.waitFor(() -> post.comments.stream().anyMatch(c -> c.uId == viewer.uId));
        TestBackend.waitFor(() -> row(main, R.id.new_guide_for_praise_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(main, R.id.new_guide_for_comment_view).getVisibility());
        assertTrue(NewGuideSp.getInstance().isAlreadyShowCommentTips());
    }
}
