/*
 * Opens the follow page as a freshly logged-in reader who follows nobody, so it shows recommended
 * users. Before that, the backend is topped up to 25 users, so that list has more than one page.
 * Setup waits until a recommended row with a follow button is shown. One test follows the first
 * user and pulls to refresh, then checks that the follow list holds only that user's posts. The
 * other scrolls to load more and pulls, then checks that the first page comes back.
 */
package com.bramelix.yingsi.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeFollowRecommendUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.State;
import unnamed.RecommendUserQuickAdapter;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow page: recommended users while following nobody, then the followed users' posts. */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {

    private Backend backend;
    private MainActivity main;
    private State.User viewer;

    @Before
    public void loggedIn() throws Exception {
        backend = FeedFlow.backend();
        // With 25 users there are enough recommendations to page past the 10 the refresh test
        // waits for; each one is named after the user count at creation.
        while (backend.state.users.size() < 25) {
            backend.state.newUser().nickName = "推荐" + backend.state.users.size();
        }
        main = FeedFlow.main();
        viewer = FeedFlow.login(backend, main);
        // Logging in as a guest went through this same tab, so it is tapped again to show the
        // follow page itself.
        click(FeedFlow.tab(main, 1));
        TestBackend.waitFor(() -> recommended() != null && FeedFlow.rowWith(recommended(), R.id.follow_btn) != null);
    }

    private RecyclerView recommended() {
        HomeFollowRecommendUserFragment page = FeedFlow.child(main, HomeFollowRecommendUserFragment.class);
        // Null while the fragment or its view is not there, so waitFor can poll it safely.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }

    private SwipeRefreshLayout recommendedRefresh() {
        return FeedFlow.child(main, HomeFollowRecommendUserFragment.class).getView().findViewById(R.id.swipe_refresh_layout);
    }

    @Test
    public void followingARecommendedUserShowsTheirPosts() throws Exception {
        // The backend's first user in iteration order is expected to be the first recommended row;
        // the name check below confirms it.
        State.User shown = backend.state.users.values().iterator().next();
        View row = FeedFlow.rowWith(recommended(), R.id.follow_btn);
        assertEquals(shown.nickName, FeedFlow.text(row.findViewById(R.id.user_name_view)));

        click(row.findViewById(R.id.follow_btn));
        TestBackend.waitFor(() -> viewer.follows.containsKey(shown.uId));
        // After the follow, a pull refreshes the page, and the follow list (page index 1) then
        // appears with posts.
        LoginFlow.pull(recommendedRefresh());

        TestBackend.waitFor(() -> FeedFlow.list(main, 1) != null && FeedFlow.list(main, 1).getChildCount() > 0);
        List<YingSiMainEntity> rows = HotFeedTest.rows(FeedFlow.list(main, 1));
        assertFalse(rows.isEmpty());
        for (YingSiMainEntity post : rows) {
            // Every post on the follow list must come from the one followed user.
            assertEquals(shown.uId, post.uIdCreate);
        }
    }

    /** Pulling the list after paging shows the first page again (the cursor starts over). */
    @Test
    public void refreshingRecommendedUsersStartsFromTheFirstPage() throws Exception {
        RecyclerView list = recommended();
        List<RecommendUserEntity> users = ((RecommendUserQuickAdapter) list.getAdapter()).getData();
        String first = users.get(0).getUserInfo().getNickName();
        // Scrolling to the last item loads the next page, shown once the data grows past 10 users.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> users.size() > 10);

        LoginFlow.pull(recommendedRefresh());

        TestBackend.waitFor(() -> !recommendedRefresh().isRefreshing());
        // After the pull, the first entry is the same user again, and since nobody was followed
        // the viewer's follows stay empty.
        assertEquals(first, users.get(0).getUserInfo().getNickName());
        assertTrue(viewer.follows.isEmpty());
    }
}
