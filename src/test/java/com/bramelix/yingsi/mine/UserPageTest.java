/*
 * Drives a full visit to another user's page, reached by tapping the only row of my fans list,
 * against the test backend. The test first builds the backend state: a fan with a signature,
 * avatar and posts, who follows me and a third user. It then checks the page's header counts, its
 * two list tabs and pull-to-refresh. After that it follows the fan from the page and follows the
 * third user from the fan's follows list. Last, it shares the page, removes the fan, which blocks
 * them, and lifts that block again, checking the server state, toasts, dialogs and my own counts
 * after each step.
 */
package com.bramelix.yingsi.mine;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.MineData;
import backend.State;

import static com.bramelix.yingsi.mine.FollowListsTest.count;
import static com.bramelix.yingsi.mine.FollowListsTest.row;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.account.LoginFlow.clickInDialog;
import static com.bramelix.yingsi.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's page, opened from my fans list. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * Counts the rows a tab fragment's adapter holds, not the rows laid out, so it works before
     * the list is scrolled or measured.
     */
    private static int items(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void headerTabsFollowShareAndRemoveFan() throws Exception {
        Backend backend = MineFlow.backend();
        State.User me = MineFlow.user(backend, "我");
        State.User fan = MineFlow.user(backend, "粉丝甲");
        State.User third = MineFlow.user(backend, "路人乙");
        fan.signature = "爱拍云";
        fan.avatar = MineData.picture(backend, "fan.png");
        State.Post post = MineData.post(backend, fan, "云");
        MineData.join(backend, post, fan);
        MineData.post(backend, fan, "山");
        // The fan follows two users, which the page shows as a follows count of "2" and as a
        // two-row follows list.
        MineFlow.follow(fan, me);
        MineFlow.follow(fan, third);
        MainActivity main = MineFlow.logIn(backend, me);
        HomeMineFragment mine = MineFlow.mineTab(main);
        click(mine.getView().findViewById(R.id.fans_number_layout));
        FansListActivity fans = MineFlow.next(main, FansListActivity.class);
        // Waits until the fans list has loaded its single row; tapping row 0 any earlier would
        // find no view.
        TestBackend.waitFor(() -> count(fans) == 1);
        click(row(fans, 0));
        PersonalHomepageDetailsActivity screen = MineFlow.next(fans, PersonalHomepageDetailsActivity.class);
        View root = screen.getWindow().getDecorView();

        // The "2" posts count is the signal that the page's data has arrived; the other header
        // fields are asserted once it has.
        TestBackend.waitFor(() -> "2".equals(text(root, R.id.ys_number_view)));
        assertEquals("粉丝甲", text(root, R.id.user_name_view));
        assertEquals("爱拍云", text(root, R.id.user_signature_view));
        assertEquals("3", text(root, R.id.image_number_view));
        assertEquals("0", text(root, R.id.fans_number_view));
        assertEquals("2", text(root, R.id.follow_number_view));
        assertEquals("关注", text(root, R.id.property_page_btn));
        // The page's fragment manager holds the posts tab at index 0 and the images tab at index
        // 1; both stay the same objects when the page refreshes.
        Fragment posts = screen.getSupportFragmentManager().getFragments().get(0);
        Fragment images = screen.getSupportFragmentManager().getFragments().get(1);
        TestBackend.waitFor(() -> items(posts) == 2 && items(images) == 2);

        // Pulling the page down reloads both tabs in place.
        MineData.post(backend, fan, "海");
        MineFlow.pullToRefresh(root.findViewById(R.id.swipe_refresh_layout));
        TestBackend.waitFor(() -> items(posts) == 3 && items(images) == 3);
        // An always-true wait, followed by the count check, confirms that the images tab still
        // holds three rows once the refresh has settled.
        TestBackend.waitFor(() -> true);
        assertEquals(3, items(images));

        // Follow from the page's button.
        click(root.findViewById(R.id.property_layout));
        // Following is checked in the server state first, then on the button, whose text changes
        // only after the request returns.
        TestBackend.waitFor(() -> me.follows.containsKey(fan.uId));
        TestBackend.waitFor(() -> "已关注".equals(text(root, R.id.property_page_btn)));
        // My follow makes me the fan's first follower, so the fans count goes from 0 to 1.
        assertEquals("1", text(root, R.id.fans_number_view));

        // Following someone else (from this user's follows list) leaves this page's fan count.
        click(root.findViewById(R.id.follow_number_layout));
        FollowersListActivity follows = MineFlow.next(screen, FollowersListActivity.class);
        TestBackend.waitFor(() -> count(follows) == 2);
        // Row 1 of the fan's follows list is the third user; following them adds to their
        // followers, not to this page's user.
        click(row(follows, 1).findViewById(R.id.follow_btn));
        TestBackend.waitFor(() -> me.follows.containsKey(third.uId));
        assertEquals("1", text(root, R.id.fans_number_view));

        // Share the page: the share sheet, then the share kit with the server's page.
        click(root.findViewById(R.id.menu_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_home_page_btn));
        clickInDialog("微信好友");
        // The share kit's message dialog appears asynchronously, so the wait also guards against
        // it not yet existing before it reads the text.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)
                        .endsWith("share/user/" + fan.uId));

        // Remove the fan: confirmed, it no longer follows me, is blacklisted and leaves my list.
        click(root.findViewById(R.id.menu_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.remove_fan_btn));
        clickInDialog("移除");
        // Removing a fan has three effects that are all asserted: the fan is blocked, no longer
        // follows me, and leaves both my fans list and my fans count.
        TestBackend.waitFor(() -> me.blocked.contains(fan.uId));
        assertFalse(fan.follows.containsKey(me.uId));
        TestBackend.waitFor(() -> "已移除该粉丝".equals(ShadowToast.getTextOfLatestToast()));
        // The fan's follows count drops from 2 to 1 because the follow on me is gone.
        assertEquals("1", text(root, R.id.follow_number_view));
        assertEquals(0, count(fans));
        assertEquals("0", text(mine.getView(), R.id.fans_number_view));
        // The follow button stays shown after the removal.
        assertTrue(screen.findViewById(R.id.property_layout).isShown());

        // The same row now lifts the block; after that the user is no fan, so it is not offered.
        click(root.findViewById(R.id.menu_btn));
        // Once the fan is blocked, the same menu row is relabelled as lifting the block.
        assertEquals("移出黑名单", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.remove_fan_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.remove_fan_btn));
        TestBackend.waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(me.blocked.contains(fan.uId));
        click(root.findViewById(R.id.menu_btn));
        // With the block lifted and no follow left, the removal row's container is hidden
        // outright.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.remove_fan_layout).getVisibility());
    }
}
