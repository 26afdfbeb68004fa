/*
 * Covers the fans list and the following list, both reached from the me tab's counts. MineFlow
 * seeds users and follow links directly in backend state and logs in through the screens. Each
 * test checks the follow-button labels, toggles one follow and waits for both the backend state
 * and the row label to change. It then confirms the me tab's count was updated and searches the
 * list; the fans test also opens a user's page. row and count are shared with SettingsListsTest.
 */
package com.bramelix.yingsi.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMineFragment;
import com.bramelix.yingsi.ui.activitys.mine.FansListActivity;
import com.bramelix.yingsi.ui.activitys.mine.FollowersListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.mine.MineFlow.calls;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My fans and the users I follow, opened from the me tab's counts. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    /** The view of the list's row at this position, once laid out. */
    static View row(Activity screen, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920 first. Without a layout pass
        // no view holder exists for the position and the lookup finds nothing.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        MineFlow.rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows the list holds. */
    static int count(Activity screen) {
        // Reads the adapter's data list, so header, footer and load-more views are not counted and
        // no layout is needed.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void fansListSearchAndFollowBack() throws Exception {
        Backend backend = MineFlow.backend();
        State.User me = MineFlow.user(backend, "我");
        State.User friend = MineFlow.user(backend, "小红花");
        State.User fan = MineFlow.user(backend, "大树下");
        // me has two fans and follows back only friend. That is why row 0 shows 互相关注 and row 1
        // shows 关注.
        MineFlow.follow(friend, me);
        MineFlow.follow(fan, me);
        MineFlow.follow(me, friend);
        MainActivity main = MineFlow.logIn(backend, me);
        HomeMineFragment mine = MineFlow.mineTab(main);
        assertEquals("2", text(mine.getView(), R.id.fans_number_view));

        click(mine.getView().findViewById(R.id.fans_number_layout));
        FansListActivity screen = MineFlow.next(main, FansListActivity.class);
        TestBackend.waitFor(() -> count(screen) == 2);
        assertEquals("小红花", text(row(screen, 0), R.id.user_name_view));
        assertEquals("互相关注", text(row(screen, 0), R.id.follow_btn));
        assertEquals("关注", text(row(screen, 1), R.id.follow_btn));

        // Following the fan back should change its label. It should also raise my follow count
        // from 1 (friend) to 2 on the me tab, which is still alive behind this screen.
        click(row(screen, 1).findViewById(R.id.follow_btn));
        TestBackend.waitFor(() -> me.follows.containsKey(fan.uId));
        TestBackend.waitFor(() -> "互相关注".equals(text(row(screen, 1), R.id.follow_btn)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(mine.getView(), R.id.follow_number_view));

        // Search: one character only asks for a second one; two search on the server.
        click(screen.findViewById(R.id.search_layout));
        EditText search = screen.findViewById(R.id.search_edit_view);
        // Baseline of fans-list requests. A one-character query must leave it unchanged and only
        // show the toast asking for at least two characters.
        int searches = calls("user/fans/list");
        search.setText("大");
        assertEquals("请至少输入2个字", ShadowToast.getTextOfLatestToast());
        // A condition that is already true, used as a pause. Any request the single character
        // started gets a chance to be recorded before the count is compared.
        TestBackend.waitFor(() -> true);
        assertEquals(searches, calls("user/fans/list"));
        // Two characters search on the server. Only 大树下 contains 大树, so one row remains.
        search.setText("大树");
        TestBackend.waitFor(() -> count(screen) == 1);
        assertEquals("大树下", text(row(screen, 0), R.id.user_name_view));

        click(row(screen, 0));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomepageDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(fan.uId, page.getLongExtra("b_key_uid", 0));
    }

    @Test
    public void followingListSearchAndUnfollow() throws Exception {
        Backend backend = MineFlow.backend();
        State.User me = MineFlow.user(backend, "我");
        State.User hill = MineFlow.user(backend, "山川");
        State.User sea = MineFlow.user(backend, "海洋");
        // me follows hill and sea, and only sea follows back. This gives row 0 the label 已关注 and
        // row 1 the label 互相关注.
        MineFlow.follow(me, hill);
        MineFlow.follow(me, sea);
        MineFlow.follow(sea, me);
        MainActivity main = MineFlow.logIn(backend, me);
        HomeMineFragment mine = MineFlow.mineTab(main);
        assertEquals("2", text(mine.getView(), R.id.follow_number_view));

        click(mine.getView().findViewById(R.id.follow_number_layout));
        FollowersListActivity screen = MineFlow.next(main, FollowersListActivity.class);
        TestBackend.waitFor(() -> count(screen) == 2);
        assertEquals("已关注", text(row(screen, 0), R.id.follow_btn));
        assertEquals("互相关注", text(row(screen, 1), R.id.follow_btn));

        // Unfollowing hill keeps its row in place with the label 关注. It also drops the me tab's
        // follow count from 2 to 1.
        click(row(screen, 0).findViewById(R.id.follow_btn));
        TestBackend.waitFor(() -> !me.follows.containsKey(hill.uId));
        TestBackend.waitFor(() -> "关注".equals(text(row(screen, 0), R.id.follow_btn)));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(mine.getView(), R.id.follow_number_view));

        click(screen.findViewById(R.id.search_layout));
        ((EditText) screen.findViewById(R.id.search_edit_view)).setText("海洋");
        TestBackend.waitFor(() -> count(screen) == 1);
        assertEquals("海洋", text(row(screen, 0), R.id.user_name_view));
        // The search only filters the list, so sea stays followed afterwards.
        assertFalse(sea.nickName.isEmpty());
        assertTrue(me.follows.containsKey(sea.uId));
    }
}
