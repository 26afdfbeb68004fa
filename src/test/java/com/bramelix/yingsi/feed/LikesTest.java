/*
 * Logs in before each test and picks the post behind the first hot-list row. Likes are then
 * checked both in the backend's post.likes map, keyed by user id, and on screen in the row's count
 * label and the likers screen.
 */
package com.bramelix.yingsi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YsLikeEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.PraiseYsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.State;
import unnamed.PraiseAdapter;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;

/** Liking and unliking a post from the feed; the list of who liked it. */
@RunWith(RobolectricTestRunner.class)
public class LikesTest {

    private Backend backend;
    private MainActivity main;
    private State.User viewer;
    private State.Post post;

    @Before
    public void loggedIn() throws Exception {
        backend = FeedFlow.backend();
        main = FeedFlow.main();
        viewer = FeedFlow.login(backend, main);
        post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
    }

    @Test
    public void theHeartTogglesTheLikeAndItsCount() throws Exception {
        // Count before the test's own like: the label must read this plus one after liking, then
        // this value again after unliking.
        int likes = post.likes.size();

        click(row(main, R.id.parise_item_btn));
        TestBackend.waitFor(() -> post.likes.containsKey(viewer.uId));
        // The label is built as the count followed by its suffix, e.g. a count of 1 becomes 2
        // after the like.
        TestBackend.waitFor(() -> text(row(main, R.id.parise_number_view)).equals((likes + 1) + "次赞"));

        click(row(main, R.id.parise_item_btn));
        TestBackend.waitFor(() -> !post.likes.containsKey(viewer.uId));
        TestBackend.waitFor(() -> text(row(main, R.id.parise_number_view)).equals(likes + "次赞"));
    }

    @Test
    public void theLikeCountOpensTheLikersAndTheSearchFiltersThem() throws Exception {
        click(row(main, R.id.parise_item_btn));
        TestBackend.waitFor(() -> post.likes.containsKey(viewer.uId));

        click(row(main, R.id.parise_number_view));
        PraiseYsListActivity likers = FeedFlow.opened(main, PraiseYsListActivity.class);
        RecyclerView list = likers.findViewById(R.id.recycler_view);
        // The adapter's data list is captured once, so the waits below see changes only if the
        // adapter refills this same list object rather than replacing it.
        List<YsLikeEntity> rows = ((PraiseAdapter) list.getAdapter()).getData();
        TestBackend.waitFor(() -> rows.size() == post.likes.size());
        // The viewer's fresh like is listed first.
        assertEquals(viewer.nickName, rows.get(0).userInfo.nickName);

        click(likers.findViewById(R.id.search_layout));
        ((EditText) likers.findViewById(R.id.search_edit_view)).setText(viewer.nickName);
        // Searching the viewer's own nick name must leave exactly one row, the viewer.
        TestBackend.waitFor(() -> rows.size() == 1 && rows.get(0).uId == viewer.uId);
        ((EditText) likers.findViewById(R.id.search_edit_view)).setText("无此人");
        TestBackend.waitFor(() -> rows.isEmpty());
        // A name no liker has empties the list and shows the empty-result layout.
        assertEquals(View.VISIBLE, likers.findViewById(R.id.search_result_empty_layout).getVisibility());
    }
}
