/*
 * Logs in a user who has a signature, one own post, one joined post, one collected post and one
 * fan. It then checks the me tab's header and its four counts. It also checks the post and
 * collection pages and that tapping a count switches the pager.
 */
package com.bramelix.yingsi.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageYsFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMineFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.MineData;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;

/** The me tab — header, counts (my/stat/num), my posts and my collections. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** The cIds a page of the me tab lists. */
    static List<Long> listed(Fragment page) {
        // Each page lists its items in the inner scroll view of the sticky nav layout. Items are
        // cast to YingSiMainEntity so their cIds can be read in list order.
        RecyclerView list = page.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        List<Long> cIds = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            cIds.add(((YingSiMainEntity) item).cId);
        }
        return cIds;
    }

    @Test
    public void headerCountsPostsAndCollections() throws Exception {
        Backend backend = MineFlow.backend();
        State.User me = MineFlow.user(backend, "我自己");
        me.signature = "拍照的人";
        State.User other = MineFlow.user(backend, "别人");
        State.Post first = MineData.post(backend, me, "我的第一条");
        State.Post joined = MineData.post(backend, other, "别人的");
        // Joining another user's post makes it count and list as one of mine.
        MineData.join(backend, joined, me);
        State.Post collected = MineData.post(backend, other, "收藏的");
        collected.collects.put(me.uId, System.currentTimeMillis() / 1000);
        MineFlow.follow(other, me);

        HomeMineFragment mine = MineFlow.mineTab(MineFlow.logIn(backend, me));
        View root = mine.getView();

        assertEquals("我自己", text(root, R.id.user_name_view));
        assertEquals("拍照的人", text(root, R.id.user_signature_view));
        // Traced counts: 2 posts (my own plus the joined one), 1 collection, 1 fan (other) and 0
        // followed, since me follows nobody.
        assertEquals("2", text(root, R.id.ys_number_view));
        assertEquals("1", text(root, R.id.collect_number_view));
        assertEquals("1", text(root, R.id.fans_number_view));
        assertEquals("0", text(root, R.id.follow_number_view));

        // The child fragments are taken in the pager's order: page 0 holds posts, page 1 holds
        // collections.
        List<Fragment> pages = mine.getChildFragmentManager().getFragments();
        TestBackend.waitFor(() -> listed(pages.get(0)).size() == 2 && listed(pages.get(1)).size() == 1);
        // The joined post, created after my first one, is listed ahead of it.
        assertEquals(Arrays.asList(joined.cId, first.cId), listed(pages.get(0)));
        assertEquals(Arrays.asList(collected.cId), listed(pages.get(1)));

        ViewPager pager = root.findViewById(R.id.id_stickynavlayout_viewpager);
        // Tapping the collect count shows page 1, and tapping the post count returns to page 0.
        click(root.findViewById(R.id.collect_number_layout));
        assertEquals(1, pager.getCurrentItem());
        click(root.findViewById(R.id.ys_number_layout));
        assertEquals(0, pager.getCurrentItem());
    }
}
