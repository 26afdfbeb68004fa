/*
 * Checks the hot list's paging against the backend's call log. The first page holds ten rows, and
 * each scroll to the end loads the next page until 25 rows are shown. After that, no further
 * dis/popular/list calls are made. rows and scrollToEnd are package-level so other feed tests can
 * read the adapter's data and trigger loads.
 */
package com.bramelix.yingsi.feed;

import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import unnamed.YingSiMainAdapter;

import static com.bramelix.yingsi.feed.FeedFlow.calls;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;

/** The hot list, refreshed from the top and paged by the server's next cursor until it ends. */
@RunWith(RobolectricTestRunner.class)
public class HotFeedTest {

    private Backend backend;

    @Before
    public void guest() {
        backend = FeedFlow.backend();
    }

    /**
     * Casts the adapter to YingSiMainAdapter, so a list with any other adapter throws
     * ClassCastException here.
     */
    static List<YingSiMainEntity> rows(RecyclerView list) {
        return ((YingSiMainAdapter) list.getAdapter()).getData();
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The condition is true from the start, so this waits no longer than waitFor's own first
        // pass; callers still wait on the row count afterwards.
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void showsNewestFirstAndPagesToTheEnd() throws Exception {
        MainActivity main = FeedFlow.main();
        RecyclerView list = FeedFlow.list(main, 0);
        assertEquals(10, rows(list).size());
        // The newest post heads the list, compared against the last key of the backend's posts
        // map.
        assertEquals(lastCId(), rows(list).get(0).cId);
        assertEquals("1次赞", text(FeedFlow.row(main, R.id.parise_number_view)));

        scrollToEnd(list);
        TestBackend.waitFor(() -> rows(list).size() == 20);
        scrollToEnd(list);
        TestBackend.waitFor(() -> rows(list).size() == 25);
        // Paging so far: 10 rows, then 20, then 25; the call count after the third page is the
        // baseline for the end-of-list check.
        int pages = calls(backend, "dis/popular/list");

        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals("an empty cursor ends the paging", pages, calls(backend, "dis/popular/list"));
        assertEquals(25, rows(list).size());
    }

    @Test
    public void tappingTheTopicsTabAgainRefreshesFromTheFirstPage() throws Exception {
        MainActivity main = FeedFlow.main();
        RecyclerView list = FeedFlow.list(main, 0);
        scrollToEnd(list);
        TestBackend.waitFor(() -> rows(list).size() == 20);

        main.findViewById(R.id.main_tab_topics).performClick();

        TestBackend.waitFor(() -> rows(list).size() == 10);
        assertEquals(lastCId(), rows(list).get(0).cId);
    }

    /**
     * Returns the key met last when iterating the posts map, or 0 if it is empty. The tests treat
     * it as the newest post, which holds only if the map iterates in creation order.
     */
    private long lastCId() {
        long last = 0;
        for (long cId : backend.state.posts.keySet()) {
            last = cId;
        }
        return last;
    }
}
