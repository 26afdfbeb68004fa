package com.bramelix.yingsi.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.SettingActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.activitys.mine.FansBlackListActivity;
import com.bramelix.yingsi.ui.activitys.mine.MyLikeMediaActivity;
import com.bramelix.yingsi.ui.activitys.mine.UpdateNoNoticeContentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.MineData;
import backend.State;

import static com.bramelix.yingsi.mine.FollowListsTest.count;
import static com.bramelix.yingsi.mine.FollowListsTest.row;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blacklist, liked media and muted posts, opened from the me tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {

    private Backend backend;
    /**
     * Recreated by users before each test.
     */
    private State.User me, a, b;

    @Before
    public void users() {
        backend = MineFlow.backend();
        me = MineFlow.user(backend, "我");
        a = MineFlow.user(backend, "甲");
        b = MineFlow.user(backend, "乙");
    }

    private SettingActivity settings() throws Exception {
        // Logging in happens here, after the test has seeded its data, not in the @Before method.
        MainActivity main = MineFlow.logIn(backend, me);
        click(MineFlow.mineTab(main).getView().findViewById(R.id.setting_btn));
        return MineFlow.next(main, SettingActivity.class);
    }

    @Test
    public void blacklistListsAndRemoves() throws Exception {
        me.blocked.add(a.uId);
        me.blocked.add(b.uId);
        // Eleven blocked users in all, more than the first load brings. So the last one only
        // arrives through the load-more row.
        for (int i = 0; i < 9; i++) {
            me.blocked.add(MineFlow.user(backend, "丙" + i).uId);
        }
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.black_list_layout));
        FansBlackListActivity screen = MineFlow.next(settings, FansBlackListActivity.class);
        // Waits for at least the first page before pulling to refresh.
        TestBackend.waitFor(() -> count(screen) >= 10);
        // A pull reloads the first page, not the next one.
        MineFlow.pullToRefresh(screen.findViewById(R.id.swipe_refresh_layout));
        TestBackend.waitFor(() -> true);
        assertEquals("甲", text(row(screen, 0), R.id.user_name_view));
        // The load-more row in sight brings the last one.
        TestBackend.waitFor(() -> count(screen) == 11);

        // Removing 甲 drops the count from 11 to 10 and takes 甲 out of my blocked set. 乙 then moves
        // to the top.
        click(row(screen, 0).findViewById(R.id.remove_btn));

        TestBackend.waitFor(() -> count(screen) == 10);
        assertFalse(me.blocked.contains(a.uId));
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals("乙", text(row(screen, 0), R.id.user_name_view));
        click(row(screen, 0));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomepageDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(b.uId, page.getLongExtra("b_key_uid", 0));
    }

    @Test
    public void likedMediaOpenTheirPost() throws Exception {
        // Two posts are liked and one is not, so the liked list has exactly two rows.
        State.Post first = MineData.post(backend, a, "甲的");
        State.Post second = MineData.post(backend, b, "乙的");
        MineData.post(backend, b, "没赞过");
        MineData.like(first, me);
        MineData.like(second, me);
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.setting_likes_yingsi));
        MyLikeMediaActivity screen = MineFlow.next(settings, MyLikeMediaActivity.class);
        TestBackend.waitFor(() -> count(screen) == 2);

        // Row 0 is the second liked post. Opening it passes its cId and the cmId of its first
        // media item.
        click(row(screen, 0));

        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(second.cId, post.getLongExtra("b_key_cid", 0));
        assertEquals(second.media.get(0).cmId, post.getLongExtra("b_key_cmid", 0));
    }

    @Test
    public void mutedPostsListAndUnmute() throws Exception {
        State.Post first = MineData.post(backend, a, "甲的");
        MineData.post(backend, a, "没静音");
        State.Post second = MineData.post(backend, b, "乙的");
        // Only first and second are muted, so the middle post stays off the list. second is listed
        // ahead of first.
        first.noNotice.add(me.uId);
        second.noNotice.add(me.uId);
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.setting_no_update_notice));
        UpdateNoNoticeContentActivity screen = MineFlow.next(settings, UpdateNoNoticeContentActivity.class);
        TestBackend.waitFor(() -> count(screen) == 2);
        assertEquals(Arrays.asList(second.cId, first.cId), listed(screen));

        // Unmuting row 0 removes second from the list and from the backend's mute set, while first
        // stays muted.
        click(row(screen, 0).findViewById(R.id.keep_notice_me_btn));

        TestBackend.waitFor(() -> count(screen) == 1);
        assertFalse(second.noNotice.contains(me.uId));
        assertTrue(first.noNotice.contains(me.uId));
        assertEquals(Arrays.asList(first.cId), listed(screen));
    }

    /**
     * Builds the same cId listing as MineTabTest's, but over this activity's recycler_view.
     */
    private static List<Long> listed(UpdateNoNoticeContentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<Long> cIds = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            cIds.add(((YingSiMainEntity) item).cId);
        }
        return cIds;
    }
}
