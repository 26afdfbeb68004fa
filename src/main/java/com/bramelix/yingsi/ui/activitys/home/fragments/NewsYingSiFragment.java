/*
 * Shows a paged, swipe-to-refresh list of YingSiMainReviewEntity items loaded through
 * NewsReviewPresenter, and opens topic details on a tap. onViewCreated registers on the event bus
 * and calls initViews, which builds the presenter, list, adapter and listeners; every presenter
 * call depends on that having run. Paging follows the stored page token; onMoreLoaded replaces the
 * list and onRefreshed appends to it. onHiddenChanged, onPause, onResume and setUserVisibleHint
 * each tell the adapter whether the page is visible, and call playVisibleVideos when it is. A hide
 * arms the inherited visibleHint flag so the next show refreshes once.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainReviewEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.EventBusHelper;
import unnamed.NewsYingSiAdapter;
import unnamed.NewsReviewPresenter;
import unnamed.ReviewListView;

public class NewsYingSiFragment extends BaseNewsFragment implements ReviewListView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Token returned with the last page; a null or empty value makes load-more end the footer
     * instead of requesting.
     */
    private String pageToken;
    private NewsReviewPresenter presenter;
    private List<YingSiMainReviewEntity> entities;
    private NewsYingSiAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last value passed to onHiddenChanged; isLoadAllowed needs it to be false.
     */
    private boolean hidden;

    public static NewsYingSiFragment newInstance() {
        return new NewsYingSiFragment();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_notices_layout;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.m_status_news_empty_layout;
    }

    @Override
    public void onRetry() {
        showLoading();
        presenter.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * After the one-shot onShow check, the adapter is marked visible and playVisibleVideos runs
     * only when isLoadAllowed holds; any other state marks it invisible. adapter is null until
     * initViews runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        onShow();
        if (adapter != null) {
            AppLog.logDebug("onHiddenChanged hidden: " + hidden);
            if (isLoadAllowed()) {
                AppLog.logDebug("setUserVisibleHint");
                adapter.setVisibleToUser();
                adapter.playVisibleVideos();
            } else {
                adapter.setInvisibleToUser();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        entities.clear();
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    /**
     * Every pause marks the adapter invisible; onResume marks it visible again only when
     * isLoadAllowed holds.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.setInvisibleToUser();
        }
    }

    /**
     * A positive getNewsCount forces a refresh over loaded items; otherwise a load is sent only
     * while the list is empty. Nothing happens before initViews.
     */
    private void refreshIfEmpty() {
        if (presenter != null) {
            if (getNewsCount() > 0) {
                presenter.refresh();
            } else if (entities == null || entities.size() == 0) {
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refreshIfEmpty();
        }
        // Checked whether or not the load above ran; playback still needs the page shown and its
        // tab selected.
        if (adapter != null && isLoadAllowed()) {
            AppLog.logDebug("onResume()");
            adapter.setVisibleToUser();
            adapter.playVisibleVideos();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        // initViews creates the presenter, so it has to run before the first request, which
        // onResume or setUserVisibleHint sends once the page is shown (a request here as well
        // would load the first page twice).
        initViews();
    }

    @Override
    public void onShow() {
        AppLog.logDebug("2 isLoadDataNoce = " + visibleHint);
        if (visibleHint && presenter != null) {
            visibleHint = false;
            presenter.refresh();
            markLoadNeeded();
        }
    }

    @Override
    public void onHide() {
        visibleHint = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.logDebug("2 isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfEmpty();
        }
        // Here adapter visibility follows the hint alone, without the hidden flag or tab index
        // that onHiddenChanged and onResume check.
        if (adapter != null) {
            AppLog.logDebug("setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
            if (isVisibleToUser) {
                AppLog.logDebug("setUserVisibleHint");
                adapter.setVisibleToUser();
                adapter.playVisibleVideos();
            } else {
                adapter.setInvisibleToUser();
            }
        }
    }

    protected void initViews() {
        presenter = new NewsReviewPresenter();
        presenter.setView(this);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        entities = new ArrayList<>();
        adapter = new NewsYingSiAdapter(this, getContext(), recyclerView, entities);
        // setUserVisibleHint may have run before the adapter existed, so the visible state is
        // applied at creation when the page already counts as shown.
        if (isLoadAllowed()) {
            adapter.setVisibleToUser();
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no page token, the footer is ended instead of sending a request.
                if (TextUtils.isEmpty(pageToken)) {
                    adapter.loadMoreEnd();
                } else {
                    presenter.loadMore();
                }
            }
        }, recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                markLoadNeeded();
                presenter.refresh();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // cmId stays -1 when the media list is missing, empty, or no longer than index.
                // Example: two media entries with index 2 give -1; index 1 gives the second
                // entry's cmId.
                YingSiMainReviewEntity entity = entities.get(position);
                if (entity != null) {
                    YingSiMainEntity mainEntity = entity.contentInfo;
                    if (mainEntity != null) {
                        List<YingSiMainMediaEntity> list = mainEntity.mediaList;
                        long cmId = -1;
                        if (list != null && list.size() > 0 && list.size() > mainEntity.index) {
                            YingSiMainMediaEntity mediaEntity = list.get(mainEntity.index);
                            if (mediaEntity != null) {
                                cmId = mediaEntity.cmId;
                            }
                        }
                        TopicDetailsActivity.launch(getContext(), mainEntity.cId, mainEntity.mediaKey, cmId);
                    }
                }
            }
        });
    }

    protected void requestInitialPage() {
        presenter.loadMore();
    }

    /**
     * Appends after the existing items without clearing them, and leaves the spinner running;
     * onMoreLoaded and onRefreshFailed stop it.
     */
    @Override
    public void onRefreshed(List<YingSiMainReviewEntity> entities, String token) {
        pageToken = token;
        if (entities != null && entities.size() > 0) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
        updateFooter();
        updateEmptyState();
        notifyVisibleToUser();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser && !swipeRefreshLayout.isRefreshing()) {
            if (entities != null && entities.size() > 0 && layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            swipeRefreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    }

    /**
     * Replaces the list with the returned page and stops the spinner last.
     */
    @Override
    public void onMoreLoaded(List<YingSiMainReviewEntity> entities, String token) {
        pageToken = token;
        this.entities.clear();
        if (entities != null && entities.size() > 0) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
        updateFooter();
        updateEmptyState();
        notifyVisibleToUser();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With nothing shown, the error page takes over; otherwise the items stay and the footer shows
     * its failure state.
     */
    @Override
    public void onMoreLoadFailed() {
        if (entities == null || entities.size() == 0) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    // True when this page is shown and its tab (index 2) is selected.
    private boolean isLoadAllowed() {
        if (homeNewsFragment != null) {
            return !hidden && getUserVisibleHint() && (homeNewsFragment.getCurrentTabIndex() == 2);
        } else {
            return false;
        }
    }

    /**
     * Tells the parent news fragment through onYingSiRefresh; does nothing while homeNewsFragment
     * is null.
     */
    private void markLoadNeeded() {
        if (homeNewsFragment != null) {
            homeNewsFragment.onYingSiRefresh();
        }
    }

    /**
     * Runs after each successful load; loadStatus is asked only while isLoadAllowed holds.
     */
    private void notifyVisibleToUser() {
        if (isLoadAllowed()) {
            AppLog.logDebug("2 映丝审核页面可见");
            presenter.loadStatus();
        }
    }

    private void updateEmptyState() {
        if (entities == null || entities.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    // An empty token means there are no further pages.
    private void updateFooter() {
        if (TextUtils.isEmpty(pageToken)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Refreshes whenever initViews has created the presenter; no visibility is checked here.
     */
    public void reloadIfVisible() {
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
