/*
 * Shows one category's feed as a three-column grid. The first load happens lazily when the page
 * becomes visible, and later pages are fetched with a nextPage token. Entries from all loaded
 * pages are rebuilt each time into single cells and alternating big-cell blocks. Before any data
 * arrives, the grid shows placeholder items. The fragment registers with the shared
 * VideoPlayerManager when its view is ready and unregisters when the view is destroyed. It pauses
 * and resumes autoplay depending on whether it is the ViewPager's current page and its parent
 * fragment is not hidden.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLazyLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendLeftBigEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendRightBigEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import unnamed.DataRepository;
import unnamed.FoundRecommendAdapter;
import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.PlayerEventListener;
import unnamed.ResponseCallback;
import unnamed.SpacerItem;
import unnamed.SpanSizeItemDecoration;
import unnamed.VideoPlayerManager;

public class HomeFoundListFragment extends BaseLazyLayoutFragment
        implements SwipeRefreshLayout.OnRefreshListener, PlayerEventListener {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    /**
     * Outlives view recreation: initRecyclerView reuses it and reattaches it to the new
     * RecyclerView.
     */
    FoundRecommendAdapter adapter;
    private int position;
    private int categoryId;
    /**
     * An empty or null token means there are no more pages; every setHasMore call is derived from
     * it.
     */
    private String nextPage;
    /**
     * Holds every page loaded so far, because bindListData rebuilds the whole grid from this list
     * rather than appending only the new page.
     */
    private List<YingSiMainEntity> mainEntities = new ArrayList<>();
    /**
     * Set only on a successful first load, so a failed load is retried on the next lazyLoad.
     */
    private boolean dataLoaded;
    ViewPager viewPager;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_found_list;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void parseArguments(Bundle args) {
        super.parseArguments(args);
        // Both values default to 0 when the bundle lacks them.
        position = getArguments().getInt("position", 0);
        categoryId = getArguments().getInt("ccid", 0);
    }

    @Override
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        Logger.log("position: " + position);
        // This cast assumes the page's view is a direct child of the ViewPager.
        viewPager = (ViewPager) view.getParent();
        initRecyclerView();
        VideoPlayerManager.getInstance().register(this);
    }

    @Override
    protected void lazyLoad() {
        if (!dataLoaded) {
            mSwipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void loadData() {
        DataRepository.fetchMainData(categoryId, new ResponseCallback<YingSiMainDataEntity>() {

            @Override
            public void onSuccess(int code, String msg, YingSiMainDataEntity data) {
                // Resets the list before binding: it clears the accumulated entities and the
                // adapter, and turns load-more off. bindListData then restores nextPage from the
                // response.
                dataLoaded = true;
                mSwipeRefreshLayout.setRefreshing(false);
                mainEntities.clear();
                nextPage = "";
                adapter.setItems(new Items());
                adapter.setHasMore(!TextUtils.isEmpty(nextPage));
                if (data != null) {
                    Logger.log("loadListData success: " + ListUtils.size(data.list) + "; next: " + data.next);
                    if (ListUtils.isEmpty(data.list)) {
                        // showEmpty is overridden to show the content view, so an empty result
                        // shows an empty grid.
                        showEmpty();
                    } else {
                        showContent();
                        bindListData(data);
                    }
                } else {
                    Logger.log("loadListData success: data empty");
                    showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                Logger.log("loadListData error: " + e.getMessage());
                showEmpty();
            }
        });
    }

    private void loadMoreData() {
        // Appends the next page. An empty page stops paging. An error leaves nextPage unchanged,
        // so load-more stays enabled and can be tried again.
        DataRepository.fetchMoreMainData(categoryId, nextPage, new ResponseCallback<YingSiMainDataEntity>() {

            @Override
            public void onSuccess(int code, String msg, YingSiMainDataEntity data) {
                if (data != null) {
                    Logger.log("loadListDataNext success: " + ListUtils.size(data.list) + "; next: " + data.next);
                    if (ListUtils.isEmpty(data.list)) {
                        nextPage = "";
                        adapter.setHasMore(!TextUtils.isEmpty(nextPage));
                    } else {
                        bindListData(data);
                    }
                } else {
                    Logger.log("loadListDataNext success: data empty");
                    // Because showEmpty shows the content view, the items already loaded stay
                    // visible.
                    showEmpty();
                    nextPage = "";
                    adapter.setHasMore(!TextUtils.isEmpty(nextPage));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("loadListDataNext error: " + e.getMessage());
                adapter.setHasMore(!TextUtils.isEmpty(nextPage));
            }
        });
    }

    // Items are grouped in rows of three; every third row is collected into a big-cell block,
    // and these blocks alternate between right-big and left-big layouts.
    private List<Object> buildRecommendItems(List<YingsiRecommendEntity> recommendEntities) {
        // Example with 12 entries: entries 0–2 (row 0) are collected. At entry 3 (row 1, row/3 =
        // 0, even) they become a right-big block, followed by single entries 3–8. Entries 9–11
        // (row 3) are flushed after the loop with row/3 = 1, odd, as a left-big block. A block can
        // hold fewer than three entries if the list ends mid-row. An empty input returns an empty
        // list.
        List<Object> items = new ArrayList<>();
        List<YingsiRecommendEntity> temp = null;
        int size = recommendEntities.size();
        int row = 0;
        for (int i = 0; i < size; i++) {
            YingsiRecommendEntity recommend = recommendEntities.get(i);
            row = i / 3;
            if (row % 3 == 0) {
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                temp.add(recommend);
            } else {
                if (temp != null && temp.size() > 0) {
                    if (row / 3 % 2 == 0) {
                        items.add(new YingsiRecommendRightBigEntity(temp));
                    } else {
                        items.add(new YingsiRecommendLeftBigEntity(temp));
                    }
                    temp = null;
                }
                items.add(recommend);
            }
        }
        if (temp != null && temp.size() > 0) {
            if (row / 3 % 2 == 0) {
                items.add(new YingsiRecommendRightBigEntity(temp));
            } else {
                items.add(new YingsiRecommendLeftBigEntity(temp));
            }
        }
        return items;
    }

    /**
     * nextPage comes from the response each time, so a null or empty next stops paging.
     */
    private void bindListData(YingSiMainDataEntity data) {
        List<YingSiMainEntity> yingSiMainEntities = data.list;
        mainEntities.addAll(yingSiMainEntities);
        nextPage = data.next;

        List<YingsiRecommendEntity> recommendEntities = new ArrayList<>();
        for (YingSiMainEntity entity : mainEntities) {
            recommendEntities.add(new YingsiRecommendEntity(entity));
        }

        List<Object> items = buildRecommendItems(recommendEntities);
        adapter.setItems(new Items(items));
        adapter.setHasMore(!TextUtils.isEmpty(nextPage));
        playIfCurrent();
    }

    /**
     * Pauses all players at once, then checks again after 100 ms, because the current page or the
     * adapter may have changed during the delay; only then does it resume and start autoplay.
     */
    private void playIfCurrent() {
        if (isCurrentPage()) {
            VideoPlayerManager.getInstance().pauseAll();
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && isCurrentPage()) {
                        Logger.log("play delay: " + position + "; current item: " + viewPager.getCurrentItem() + "--" + isHidden() + "--" + getUserVisibleHint());
                        VideoPlayerManager.getInstance().resumeAll();
                        adapter.startAutoPlay();
                    }
                }
            }, 100);
        }
    }

    private void initRecyclerView() {
        // When the view is recreated, the existing adapter and its items are kept and attached to
        // the new RecyclerView.
        if (adapter == null) {
            adapter = new FoundRecommendAdapter(getActivity(), mRecyclerView);
        } else {
            adapter.attachRecyclerView(mRecyclerView);
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        int divider = getResources().getDimensionPixelSize(R.dimen.found_recommend_divider);
        Logger.log("divider=%d", divider);
        // Spacing is looked up by view type, and each key comes from a throwaway instance of an
        // item class. Single entries use a different flag from the two big-block types and the
        // spacer.
        SparseArray<SpanSizeItemDecoration.SpanInfo> spanInfoArray = new SparseArray<>();
        SpanSizeItemDecoration.SpanInfo spanInfo1 = new SpanSizeItemDecoration.SpanInfo(divider, divider, false, false);
        spanInfoArray.put(adapter.getItemViewTypeOf(new YingsiRecommendEntity((String) null)), spanInfo1);
        SpanSizeItemDecoration.SpanInfo spanInfo2 = new SpanSizeItemDecoration.SpanInfo(divider, divider, true, false);
        spanInfoArray.put(adapter.getItemViewTypeOf(new YingsiRecommendLeftBigEntity(null)), spanInfo2);
        SpanSizeItemDecoration.SpanInfo spanInfo3 = new SpanSizeItemDecoration.SpanInfo(divider, divider, true, false);
        spanInfoArray.put(adapter.getItemViewTypeOf(new YingsiRecommendRightBigEntity(null)), spanInfo3);
        SpanSizeItemDecoration.SpanInfo spanInfo4 = new SpanSizeItemDecoration.SpanInfo(divider, divider, true, false);
        spanInfoArray.put(adapter.getItemViewTypeOf(new SpacerItem()), spanInfo4);
        mRecyclerView.addItemDecoration(new SpanSizeItemDecoration(spanInfoArray));

        mRecyclerView.setAdapter(adapter);
        // Placeholders appear only when the adapter is empty, so a recreated view keeps the data
        // it had already loaded.
        if (ListUtils.isEmpty(adapter.getItems())) {
            adapter.setItems(buildPlaceholderItems());
        }
        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Turns nine placeholder entries into one right-big block followed by six single cells, using
     * the same grouping as real data.
     */
    private Items buildPlaceholderItems() {
        List<YingsiRecommendEntity> items = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            items.addAll(createPlaceholderEntities());
        }
        return new Items(buildRecommendItems(items));
    }

    private List<YingsiRecommendEntity> createPlaceholderEntities() {
        List<YingsiRecommendEntity> items = new ArrayList<>();
        items.add(new YingsiRecommendEntity(""));
        items.add(new YingsiRecommendEntity("", ""));
        items.add(new YingsiRecommendEntity(""));

        String[] covers = {
                "https://file.juzimi.com/weibopic/juzdml6.jpg",
                "https://file.juzimi.com/weibopic/jlzimr7.jpg",
                "https://file.juzimi.com/weibopic/jdzama4.jpg",
                "https://file.juzimi.com/weibopic/jazlmp4.jpg",
                "https://file.juzimi.com/weibopic/jxzxmd2.jpg",
                "https://file.juzimi.com/weibopic/jxzpmx4.jpg",
        };
        for (int i = 0; i < 6; i++) {
            items.add(new YingsiRecommendEntity(""));
        }

        return items;
    }

    /**
     * Assumes there is a parent fragment; a page counts as current only if it is the pager's
     * selected item and its parent is not hidden.
     */
    private boolean isCurrentPage() {
        return viewPager.getCurrentItem() == position && !getParentFragment().isHidden();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onDestroyView() {
        Logger.log("onDestroyView: " + viewPager.getCurrentItem());
        VideoPlayerManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("onHiddenChanged: " + hidden + "; position=" + position);
        if (adapter != null) {
            adapter.setPageHidden(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current page pauses the shared player, so a background page pausing does not
        // stop the visible page's playback.
        if (isCurrentPage()) {
            VideoPlayerManager.getInstance().pauseAll();
        }
        Logger.log("onPause " + position + "; isCurrentPage: " + isCurrentPage());
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        if (event == -99015) {
            adapter.hideCovers();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the first page and replaces every item.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        playIfCurrent();
        Logger.log("onResume " + position + "; isCurrentPage: " + isCurrentPage());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("setUserVisibleHint: " + getUserVisibleHint() + "; position=" + position);
        // Tells the adapter the page is hidden whenever it is not visible to the user.
        if (adapter != null) {
            adapter.setPageHidden(!getUserVisibleHint());
        }
    }

    @Override
    public void showEmpty() {
        showContent();
    }

    public void scrollToTopAndRefresh() {
        // Ignored while a refresh is already running, so it never starts two first-page loads at
        // once.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mRecyclerView.smoothScrollToPosition(0);
            mSwipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }
}
