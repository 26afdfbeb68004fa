/*
 * Drives a logged-in MainActivity against the in-process backend and checks each follow step
 * twice: in the UI (toast, button visibility or label) and in the viewer's follows map in backend
 * state. The post under test is the one behind the first adapter row of the hot list, looked up by
 * cId in the backend's posts map. Its author and likers are therefore backend users whose ids the
 * follows map can hold.
 */
package com.bramelix.yingsi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.PraiseYsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following a post's author from its row; following and unfollowing a liker from the likers list. */
@RunWith(RobolectricTestRunner.class)
public class FollowFromFeedTest {

    @Test
    public void followsTheAuthorAndTogglesALiker() throws Exception {
        Backend backend = FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        State.User viewer = FeedFlow.login(backend, main);
        State.Post post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
        // The follow button starts visible, which requires that the viewer does not yet follow the
        // post's author.
        assertEquals(View.VISIBLE, row(main, R.id.flow_btn).getVisibility());

        click(row(main, R.id.flow_btn));
        TestBackend.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(viewer.follows.containsKey(post.uIdCreate));
        // The button hides after the follow; this goes through waitFor because the visibility
        // change is not checked to have landed with the toast.
        TestBackend.waitFor(() -> row(main, R.id.flow_btn).getVisibility() == View.GONE);

        click(row(main, R.id.parise_number_view));
        PraiseYsListActivity likers = FeedFlow.opened(main, PraiseYsListActivity.class);
        RecyclerView list = likers.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> FeedFlow.rowWith(list, R.id.follow_btn) != null);
        // The liker is the first key of the post's likes, while the button below comes from
        // whichever row rowWith finds first, so the test expects both to be the same user.
        int liker = post.likes.keySet().iterator().next();
        View follow = FeedFlow.rowWith(list, R.id.follow_btn).findViewById(R.id.follow_btn);
        assertEquals("关注", text(follow));

        click(follow);
        TestBackend.waitFor(() -> viewer.follows.containsKey(liker));
        TestBackend.waitFor(() -> "已关注".equals(text(FeedFlow.rowWith(list, R.id.follow_btn).findViewById(R.id.follow_btn))));
        // The row is looked up again rather than reusing follow, since the list may have rebound
        // its views after the label changed; this second click unfollows.
        click(FeedFlow.rowWith(list, R.id.follow_btn).findViewById(R.id.follow_btn));
        TestBackend.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(viewer.follows.containsKey(liker));
    }
}
