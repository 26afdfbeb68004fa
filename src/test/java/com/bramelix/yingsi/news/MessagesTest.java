/*
 * Checks the app's messages tab against the test backend: the unread counts it fetches at start,
 * the dots on its tab and on each page tab, and the three pages for notices, dynamics and reviews.
 * Each test creates users and actions directly in the backend state, logs in by writing a token to
 * LoginSp, and only then builds MainActivity, so the first unread fetch sees the prepared data.
 * Pages are selected through the tab strip, and rows are reached by scrolling their list. Read
 * progress is checked through the backend's readMarks, and refreshes are forced with a pause and
 * resume of the activity controller.
 */
package com.bramelix.yingsi.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.MessageUnreadSp;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeNewsFragment;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;
import com.bramelix.yingsi.ui.widget.TabItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.NewsFixtures;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab and its notices, dynamics and review pages, from what other users did. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * One backend shared by every helper; its state object is also the lock used by the user and
     * read helpers.
     */
    private final Backend backend = TestBackend.get();

    /**
     * Creates the user while holding the lock on backend.state, as read does, so the change does
     * not interleave with other access to that state.
     */
    private State.User user(String name) {
        synchronized (backend.state) {
            State.User user = backend.state.newUser();
            user.nickName = name;
            return user;
        }
    }

    /**
     * Must run before MainActivity is built, because the activity reads the stored token and login
     * flag when it sets up.
     */
    private void login(State.User user) {
        LoginSp.getInstance().setToken(backend.state.newToken(user));
        LoginSp.getInstance().setLogin(true);
    }

    /**
     * Counts how many times a request path occurs in the backend's call log; taking a baseline and
     * comparing against it shows how many list fetches a step caused.
     */
    private int calls(String path) {
        return Collections.frequency(backend.calls, path);
    }

    /** Whether the user has read a page of this type (the server keeps its rows' keys). */
    private boolean read(State.User user, String type) {
        synchronized (backend.state) {
            for (String key : backend.state.readMarks.getOrDefault(user.uId, Collections.<String>emptySet())) {
                if (key.startsWith(type + "/")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The messages tab is found by the tag "main_tab_2", so the tab must have been shown at least
     * once or this returns null.
     */
    private static HomeNewsFragment news(MainActivity main) {
        return (HomeNewsFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
    }

    /** Selects a page of the messages tab by tapping its tab; returns the page's list. */
    private static RecyclerView page(MainActivity main, int index) {
        BoxSmartTabLayout tabs = news(main).getView().findViewById(R.id.smart_tab_layout);
        tabs.getTabAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : news(main).getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Scrolling to the position and idling binds its view holder; without this,
     * findViewHolderForAdapterPosition returns null for rows that are off screen.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the visibility of a page tab's own unread marker.
     */
    private static int dot(MainActivity main, int tab) {
        BoxSmartTabLayout tabs = news(main).getView().findViewById(R.id.smart_tab_layout);
        return ((TabItemView) tabs.getTabAt(tab)).getNewsTipsView().getVisibility();
    }

    /**
     * A follow by the fan counts as one notice and a pending join counts as one review, giving the
     * counts 1, 0 and 1 that are asserted before any page is opened.
     */
    @Test
    public void messagesTabShowsUnreadCountsThatClearOnceEachPageIsRead() throws Exception {
        State.User me = user("小林"), fan = user("阿猫");
        State.Post post = NewsFixtures.post(backend, me);
        fan.follows.put(me.uId, 1L);
        NewsFixtures.join(backend, post, fan, 0);
        login(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestBackend.waitFor(() -> main.findViewById(R.id.main_tab_news_dot).getVisibility() == View.VISIBLE);
        assertEquals(1, MessageUnreadSp.getInstance().getNoticesNumber());
        assertEquals(0, MessageUnreadSp.getInstance().getStatusNumber());
        assertEquals(1, MessageUnreadSp.getInstance().getYingSiNumber());

        main.findViewById(R.id.main_tab_news).performClick();
        RecyclerView notices = page(main, 0);
        assertEquals(View.GONE, dot(main, 1));
        assertEquals(View.VISIBLE, dot(main, 2));
        TestBackend.waitFor(() -> rows(notices) == 1 && read(me, "notice"));
        // A pause and resume makes the activity fetch the unread counts again, which is when the
        // opened notices page's count drops to 0.
        controller.pause().resume();
        TestBackend.waitFor(() -> MessageUnreadSp.getInstance().getNoticesNumber() == 0);
        // The main tab's dot stays visible because the review is still unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_news_dot).getVisibility());

        RecyclerView reviews = page(main, 2);
        assertEquals(View.GONE, dot(main, 2));
        TestBackend.waitFor(() -> rows(reviews) == 1 && read(me, "review"));
        controller.pause().resume();
        // After the review page has also been read, no count is left, so the main dot disappears.
        TestBackend.waitFor(() -> main.findViewById(R.id.main_tab_news_dot).getVisibility() == View.GONE);
        assertEquals(0, MessageUnreadSp.getInstance().getYingSiNumber());
    }

    @Test
    public void noticesListWhatOthersDidOnceAndFollowBackFromANotice() throws Exception {
        State.User me = user("小周"), fan = user("阿狗");
        State.Post post = NewsFixtures.post(backend, me);
        fan.follows.put(me.uId, 1L);
        NewsFixtures.like(backend, post, fan);
        NewsFixtures.comment(backend, post, fan, "真好看");
        login(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // One follow, one like and one comment make three notices.
        TestBackend.waitFor(() -> MessageUnreadSp.getInstance().getNoticesNumber() == 3);
        int lists = calls("my/notice/list");

        main.findViewById(R.id.main_tab_news).performClick();
        RecyclerView notices = page(main, 0);
        TestBackend.waitFor(() -> rows(notices) == 3 && read(me, "notice"));
        // Opening the notices page issues exactly one list request beyond those made before the
        // tab was shown.
        assertEquals(lists + 1, calls("my/notice/list"));
        TextView follow = null;
        boolean commented = false;
        // Of the three rows, the follow notice carries a visible follow button; the loop keeps
        // that button and separately confirms that the comment row reads as the comment.
        for (int i = 0; i < 3; i++) {
            View row = row(notices, i);
            commented |= "评论了你：真好看".equals(((TextView) row.findViewById(R.id.comment_content_view)).getText().toString());
            if (row.findViewById(R.id.follow_btn).getVisibility() == View.VISIBLE) {
                follow = row.findViewById(R.id.follow_btn);
            }
        }
        assertTrue(commented);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();

        TestBackend.waitFor(() -> me.follows.containsKey(fan.uId));
        final TextView button = follow;
        // The fan already follows me, so following back changes the button to the mutual-follow
        // label rather than plain followed.
        TestBackend.waitFor(() -> "互相关注".equals(button.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Back on the screen with unread notices, the page reloads and shows the new one.
        NewsFixtures.like(backend, post, user("路人"));
        controller.pause().resume();
        TestBackend.waitFor(() -> rows(notices) == 4);
    }

    @Test
    public void dynamicsShowWhatFollowedUsersDidWithTappableNames() throws Exception {
        State.User me = user("看客"), friend = user("好友"), author = user("作者");
        me.follows.put(friend.uId, 1L);
        friend.follows.put(author.uId, 2L);
        State.Post post = NewsFixtures.post(backend, author);
        NewsFixtures.like(backend, post, friend);
        NewsFixtures.comment(backend, post, friend, "拍得真好");
        login(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestBackend.waitFor(() -> MessageUnreadSp.getInstance().getStatusNumber() == 3);
        main.findViewById(R.id.main_tab_news).performClick();

        RecyclerView dynamics = page(main, 1);

        TestBackend.waitFor(() -> rows(dynamics) == 3 && read(me, "status"));
        TextView comment = null;
        for (int i = 0; i < 3; i++) {
            TextView text = row(dynamics, i).findViewById(R.id.comment_content_view);
            // Only the comment row carries this text; its thumbnail list is checked to hold the
            // post's single image.
            if (text.getText().toString().equals("评论了 @作者 的映丝：拍得真好")) {
                comment = text;
                RecyclerView thumbs = row(dynamics, i).findViewById(R.id.thumb_recycler_view);
                assertEquals(1, thumbs.getAdapter().getItemCount());
            }
        }
        Spanned spanned = (Spanned) comment.getText();
        // The author's name is the first clickable span; tapping it starts the user page with the
        // author's uid under "b_key_uid", with 0 returned if the extra is missing.
        ClickableSpan[] names = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("@作者", spanned.subSequence(spanned.getSpanStart(names[0]), spanned.getSpanEnd(names[0])).toString());
        names[0].onClick(comment);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomepageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(author.uId, opened.getLongExtra("b_key_uid", 0));

        // Reading the dynamics page clears the only unread kind, so after a resume the main dot
        // hides.
        controller.pause().resume();
        TestBackend.waitFor(() -> main.findViewById(R.id.main_tab_news_dot).getVisibility() == View.GONE);
    }

    @Test
    public void passingAJoinRequestTakesItOffTheReviewList() throws Exception {
        State.User me = user("楼主"), joiner = user("参与者");
        State.Post post = NewsFixtures.post(backend, me);
        State.Join join = NewsFixtures.join(backend, post, joiner, 0);
        login(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> MessageUnreadSp.getInstance().getYingSiNumber() == 1);
        main.findViewById(R.id.main_tab_news).performClick();

        RecyclerView reviews = page(main, 2);

        TestBackend.waitFor(() -> rows(reviews) == 1);
        View row = row(reviews, 0);
        assertEquals("参与者 参与了你的映丝", ((TextView) row.findViewById(R.id.join_title_txt)).getText().toString());
        TextView pass = row.findViewById(R.id.pass_through_btn);
        assertEquals("通过", pass.getText().toString());

        pass.performClick();

        // Passing sets the join's review field to 1 on the server and removes the row from the
        // list.
        TestBackend.waitFor(() -> join.review == 1 && rows(reviews) == 0);
        assertEquals("已通过审核", ShadowToast.getTextOfLatestToast());
    }
}
