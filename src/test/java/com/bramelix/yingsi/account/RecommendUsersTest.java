/*
 * Covers the recommended users screen reached by skipping the profile after sign-up. signUpAndSkip
 * seeds other users, registers a new one, skips the profile, builds the recommendation screen from
 * the started intent and waits for its rows. The tests then read the RecyclerView's children and
 * the adapter's items. They check the header and first row, the Done action posting one
 * LoginSuccessEvent, following and unfollowing against the viewer's follows in State, paging when
 * the list is scrolled to its end, and that a failed refresh keeps the users already listed.
 */
package com.bramelix.yingsi.account;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.ui.activitys.account.LoginRecommendUserActivity;
import com.bramelix.yingsi.ui.activitys.account.PerfectUserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;
import unnamed.BaseMultiTypeAdapter;
import unnamed.LoginHelper;

import static com.bramelix.yingsi.account.PerfectUserInfoTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommended users shown after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUsersTest {

    private Backend backend;
    /**
     * The user who signs up in signUpAndSkip; its follows show what the follow button did on the
     * server.
     */
    private State.User viewer;

    @Before
    public void guest() {
        backend = LoginFlow.backend();
    }

    /** Other users to recommend (more than one page), then a new user who skips the profile. */
    private LoginRecommendUserActivity signUpAndSkip(int others) throws Exception {
        for (int i = 0; i < others; i++) {
            State.User user = backend.state.newUser();
            // Each seeded user gets a name built from its id, so rows can be traced back with
            // userNamed.
            user.nickName = "推荐" + user.uId;
        }
        String mobile = LoginFlow.newMobile();
        PerfectUserInfoActivity profile = PerfectUserInfoTest.register(backend, mobile);
        viewer = backend.state.userByMobile(mobile);
        // Skips the profile, which leads to the recommended users.
        click(profile.getToolbar().getRightMenuContainer().getChildAt(0));
        Intent next = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).clearNextStartedActivities();
        LoginRecommendUserActivity screen = Robolectric.buildActivity(LoginRecommendUserActivity.class, next).setup().get();
        // More than one child means the header plus at least one user row.
        TestBackend.waitFor(() -> list(screen).getChildCount() > 1);
        return screen;
    }

    private static RecyclerView list(LoginRecommendUserActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** The first user's row, below the header row. */
    private static View firstUser(LoginRecommendUserActivity screen) {
        // Child 0 is the header row, so the first user is child 1.
        return list(screen).getChildAt(1);
    }

    private static TextView firstFollowButton(LoginRecommendUserActivity screen) {
        return firstUser(screen).findViewById(R.id.follow_btn);
    }

    private static List<String> shownNames(LoginRecommendUserActivity screen) {
        List<String> names = new ArrayList<>();
        // Only RecommendUserEntity items are counted; the header and any other item types are
        // skipped.
        for (Object item : ((BaseMultiTypeAdapter) list(screen).getAdapter()).getItems()) {
            if (item instanceof RecommendUserEntity) {
                names.add(((RecommendUserEntity) item).getUserInfo().getNickName());
            }
        }
        return names;
    }

    private State.User userNamed(String nickName) {
        for (State.User user : backend.state.users.values()) {
            if (user.nickName.equals(nickName)) {
                return user;
            }
        }
        // Fails with the nickname that matched no user.
        throw new AssertionError(nickName);
    }

    /**
     * The subscriber method is public so EventBus can call it; it records each LoginSuccessEvent
     * posted while registered.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(LoginSuccessEvent event) {
            received.add(event);
        }
    }

    @Test
    public void listsUsersAndDoneEndsTheLogin() throws Exception {
        LoginRecommendUserActivity screen = signUpAndSkip(3);
        assertEquals(screen.getString(R.string.found_news_recommend_header), ((TextView) list(screen).getChildAt(0)).getText().toString());
        View first = firstUser(screen);
        // The first row is expected to show the user that comes first in the backend's user map.
        String oldest = backend.state.users.values().iterator().next().nickName;
        assertEquals(oldest, ((TextView) first.findViewById(R.id.user_name_view)).getText().toString());
        assertEquals("关注", firstFollowButton(screen).getText().toString());
        Events events = new Events();
        // Registered only around the Done click, so only events from that click are counted.
        EventBus.getDefault().register(events);

        click(screen.getToolbar().getRightMenuContainer().getChildAt(0));

        EventBus.getDefault().unregister(events);
        assertTrue(screen.isFinishing());
        // Done posts exactly one login event.
        assertEquals(1, events.received.size());
        assertTrue(LoginHelper.isLoggedIn());
    }

    @Test
    public void followButtonTogglesTheFollow() throws Exception {
        LoginRecommendUserActivity screen = signUpAndSkip(1);
        TextView name = firstUser(screen).findViewById(R.id.user_name_view);
        // Finds the server user behind the first row by its shown name.
        State.User shown = userNamed(name.getText().toString());

        click(firstFollowButton(screen));
        // Waits until the button text flips after the server answers.
        TestBackend.waitFor(() -> "已关注".contentEquals(firstFollowButton(screen).getText()));
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertTrue(viewer.follows.containsKey(shown.uId));

        click(firstFollowButton(screen));
        TestBackend.waitFor(() -> "关注".contentEquals(firstFollowButton(screen).getText()));
        assertTrue(ShadowToast.showedToast("已取消关注"));
        assertFalse(viewer.follows.containsKey(shown.uId));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // With twelve other users, the first page is expected to hold ten.
        LoginRecommendUserActivity screen = signUpAndSkip(12);
        assertEquals(10, shownNames(screen).size());
        // Baseline count of recommendation page requests.
        int pages = Collections.frequency(backend.calls, "status/recommend/user/text/list");

        // Scrolling to the last adapter position is what asks for the next page.
        list(screen).scrollToPosition(list(screen).getAdapter().getItemCount() - 1);

        TestBackend.waitFor(() -> shownNames(screen).size() > 10);
        // Exactly one more page request was made.
        assertEquals(pages + 1, Collections.frequency(backend.calls, "status/recommend/user/text/list"));
    }

    @Test
    public void aFailedRefreshKeepsTheListedUsers() throws Exception {
        LoginRecommendUserActivity screen = signUpAndSkip(2);
        List<String> names = shownNames(screen);
        // routes is private; it is read to keep the current handler so it can be put back after
        // the failure.
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) field.get(backend);
        Backend.Handler recommend = routes.get("status/recommend/user/text/list");
        // Every recommendation request now fails with status 500 and this message.
        backend.on("status/recommend/user/text/list", call -> {
            throw new Backend.ApiException(500, "推荐暂时不可用");
        });
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh_layout);
        try {
            LoginFlow.pull(refresh);
            // Waits for the server's message as a toast and for the refresh indicator to stop.
            TestBackend.waitFor(() -> ShadowToast.showedToast("推荐暂时不可用") && !refresh.isRefreshing());
        } finally {
            // The original handler is restored even if the wait fails.
            backend.on("status/recommend/user/text/list", recommend);
        }

        // The same names remain, in the same order.
        assertEquals(names, shownNames(screen));
        // The list is still shown after the failure.
        assertTrue(list(screen).isShown());
    }
}
