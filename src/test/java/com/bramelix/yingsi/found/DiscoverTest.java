/*
 * Tests the discover tab against a backend held in a static field and seeded only while that field
 * is null; each test is reset to a guest in LoginSp. openDiscover builds MainActivity, switches to
 * discover and waits for the visible category page's grid to show content. grid and currentPage
 * locate that page's adapter, and cells flattens the adapter's mixed items into the order their
 * posts appear. The tests count dis/class/content/list entries in backend.calls to see how many
 * loads a tap or scroll caused.
 */
package com.bramelix.yingsi.found;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendBigEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendRightBigEntity;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.UserSearchActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeFoundListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import unnamed.FoundRecommendAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab's categories and a category's grid, against the seeded posts. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private static Backend backend;

    @Before
    public void seeded() {
        // The static field keeps the seeded backend between tests, so seed runs only for the first
        // test that finds it null; later tests see whatever state earlier ones left.
        if (backend == null) {
            backend = TestBackend.get();
            backend.seed();
        }
        // Each test starts as a guest: not logged in and with an empty token.
        LoginSp.getInstance().setLogin(false);
        LoginSp.getInstance().setToken("");
    }

    private static MainActivity openDiscover() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discover).performClick();
        // Ready means a page is visible, its grid has cells, and the first cell already has its
        // content entity.
        TestBackend.waitFor(() -> currentPage(main) != null
                && !cells(grid(main)).isEmpty() && cells(grid(main)).get(0).getContentEntity() != null);
        return main;
    }

    private static FoundRecommendAdapter grid(MainActivity main) {
        return (FoundRecommendAdapter) ((RecyclerView) currentPage(main).getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static HomeFoundListFragment currentPage(MainActivity main) {
        // The discover tab's fragment is found under the tag main_tab_1, and its category pages
        // are that fragment's child fragments.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // Only the page whose user-visible hint is set counts as current. If none has it the
            // result is null, which openDiscover checks before using the grid.
            if (page instanceof HomeFoundListFragment && page.getUserVisibleHint()) {
                return (HomeFoundListFragment) page;
            }
        }
        return null;
    }

    /** The posts the grid shows, in order. */
    private static List<YingsiRecommendEntity> cells(FoundRecommendAdapter adapter) {
        List<YingsiRecommendEntity> cells = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof YingsiRecommendBigEntity) {
                YingsiRecommendBigEntity block = (YingsiRecommendBigEntity) item;
                // A big block adds up to three cells: a right-big block in the order top, big,
                // bottom, any other big block in the order big, top, bottom. Null cells are
                // skipped, so a block without a bottom cell adds two entries.
                boolean right = block instanceof YingsiRecommendRightBigEntity;
                for (YingsiRecommendEntity cell : new YingsiRecommendEntity[] {right ? block.getTopMedia() : block.getBigMedia(),
                        right ? block.getBigMedia() : block.getTopMedia(), block.getBottomMedia()}) {
                    if (cell != null) {
                        cells.add(cell);
                    }
                }
            } else if (item instanceof YingsiRecommendEntity) {
                // A plain entity adds itself; items of any other type add nothing.
                cells.add((YingsiRecommendEntity) item);
            }
        }
        return cells;
    }

    @Test
    public void discoverTabShowsOnePagePerCategoryReloadsWhenTappedAgainAndOpensSearch() throws Exception {
        MainActivity main = openDiscover();

        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        ViewPager pager = tab.findViewById(R.id.view_pager);
        RecyclerView strip = tab.findViewById(R.id.image_tabs_recycler_view);
        // Three categories give three pager pages and three strip entries; the title of the third
        // page is checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("视频", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(3, strip.getAdapter().getItemCount());

        int requests = Collections.frequency(backend.calls, "dis/class/content/list");
        main.findViewById(R.id.main_tab_discover).performClick();
        // Tapping the already selected discover tab again reloads the category: exactly one more
        // content list request.
        TestBackend.waitFor(() -> Collections.frequency(backend.calls, "dis/class/content/list") == requests + 1);

        tab.findViewById(R.id.found_search_container).performClick();
        // As a guest, the search box starts LoginActivity instead of the search screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginSp.getInstance().setToken(backend.state.newToken(backend.state.newUser()));
        LoginSp.getInstance().setLogin(true);
        // A token for a new backend user plus the login flag, then an idle main looper, make the
        // next tap of the same search box start UserSearchActivity.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.found_search_container).performClick();
        assertEquals(UserSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryGridPagesThroughAllPostsWithVideosInTheBigCellsAndOpensAPost() throws Exception {
        MainActivity main = openDiscover();
        int requests = Collections.frequency(backend.calls, "dis/class/content/list");
        FoundRecommendAdapter adapter = grid(main);
        // First page: ten cells, and the first adapter item is a big block whose video URL ends in
        // .mp4.
        assertEquals(10, cells(adapter).size());
        assertTrue(((YingsiRecommendBigEntity) adapter.getItems().get(0)).getVideoUrl().endsWith(".mp4"));

        RecyclerView grid = currentPage(main).getView().findViewById(R.id.recycler_view);
        for (int pages = 2; pages <= 3; pages++) {
            // Pages 2 and 3 expect 20 and then 25 cells; min caps the last page at 25.
            final int shown = Math.min(10 * pages, 25);
            grid.scrollToPosition(adapter.getItemCount() - 1);
            TestBackend.waitFor(() -> cells(adapter).size() == shown);
        }
        grid.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One more scroll at the end loads nothing: only the two page loads added requests since
        // openDiscover.
        assertEquals(requests + 2, Collections.frequency(backend.calls, "dis/class/content/list"));
        List<YingsiRecommendEntity> cells = cells(adapter);
        // Index 9 is the tenth cell and index 19 the twentieth, so each of the first two pages
        // places a video there.
        assertTrue(cells.get(9).getVideoUrl().endsWith(".mp4"));
        assertTrue(cells.get(19).getVideoUrl().endsWith(".mp4"));

        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View block = grid.getLayoutManager().findViewByPosition(0);
        View small = block.findViewById(R.id.recommend_column_small), big = block.findViewById(R.id.recommend_column_big);
        // The small column has a width, lies left of the big column, and the big column ends
        // inside the block.
        assertTrue(small.getWidth() > 0 && small.getRight() < big.getLeft() && big.getRight() <= block.getWidth());
        block.findViewById(R.id.click_layer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The tap on the block's click layer opens TopicDetailsActivity with the cid of cells
        // index 1 in the b_key_cid extra; 0 is what getLongExtra returns if the extra is missing.
        assertEquals(cells.get(1).getCurrentMediaCid(), intent.getLongExtra("b_key_cid", 0));
    }
}
