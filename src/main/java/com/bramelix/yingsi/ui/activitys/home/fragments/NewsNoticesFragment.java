/*
 * Shows a paged, swipe-to-refresh list of NewsNoticesEntity items loaded through
 * NewsNoticesPresenter, and opens a profile or topic screen when an item is tapped. onViewCreated
 * registers on the event bus and calls initViews, which builds the presenter, list, adapter and
 * the load-more, refresh and click listeners before any request. Each presenter callback stores
 * the page token, which decides whether the adapter footer offers more pages. onMoreLoaded
 * replaces the list while onRefreshed appends to it, and both then update the footer, the empty
 * state and, when this tab is selected, the presenter's status. Follow events patch matching items
 * in place.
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
import com.bramelix.yingsi.core.bo.home.NewsNoticesEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.EventBusHelper;
import unnamed.NewsNoticesAdapter;
import unnamed.NewsNoticesPresenter;
import unnamed.NewsNoticesView;

public class NewsNoticesFragment extends BaseNewsFragment implements NewsNoticesView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Token returned with the last page; updateFooter and the load-more listener stop paging when
     * it is null or empty.
     */
    private String pageToken;
    /**
     * Created in initViews and handed to the adapter, and null before that; click positions index
     * straight into it.
     */
    private List<NewsNoticesEntity> entities;
    private NewsNoticesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NewsNoticesPresenter presenter;
    /**
     * Last value passed to onHiddenChanged; isLoadAllowed needs it to be false.
     */
    private boolean hidden;

    public static NewsNoticesFragment newInstance() {
        return new NewsNoticesFragment();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_notices_layout;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.m_status_notice_empty_layout;
    }

    /**
     * Shows the loading state and asks for a page; the answer arrives at onMoreLoaded or
     * onMoreLoadFailed.
     */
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
     * Sets the follow flag on every item whose operator has the event's uId, then redraws once
     * after the loop. Example: three notices from uId 7 all change when a follow event for 7
     * arrives; items without operator info are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        if (this.entities != null && this.entities.size() != 0) {
            List<NewsNoticesEntity> entities = this.entities;
            YingSiMainUserEntity userEntity;
            for (NewsNoticesEntity entity : entities) {
                userEntity = entity.uIdInfoOperator;
                if (userEntity != null && userEntity.uId == event.uId) {
                    userEntity.isFollow = event.isFollow;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs onShow whether hiding or showing; onShow refreshes only when onHide armed visibleHint
     * first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        onShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Skips the refresh when initViews has not yet created the presenter.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Needs initViews to have run, since entities and adapter are dereferenced without checks.
        entities.clear();
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void refreshIfEmpty() {
        if (presenter != null) {
            // A positive notice count forces a refresh even when items are loaded. Otherwise a
            // load happens only while the list is empty.
            if (homeNewsFragment != null && homeNewsFragment.getNoticeNum() > 0) {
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

    /**
     * One-shot refresh: consumes the flag set by onHide, so repeated shows after one hide refresh
     * once, then notify the parent.
     */
    @Override
    public void onShow() {
        AppLog.logDebug("0 isLoadDataNoce = " + visibleHint);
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
        // May run before onViewCreated, while presenter is null; refreshIfEmpty then does nothing
        // and onResume makes the request later.
        if (isVisibleToUser) {
            refreshIfEmpty();
        }
    }

    protected void initViews() {
        presenter = new NewsNoticesPresenter();
        presenter.setView(this);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        entities = new ArrayList<>();
        adapter = new NewsNoticesAdapter(getContext(), entities);
        recyclerView.setAdapter(adapter);
        // Runs when the list reaches its end: with no page token the footer is ended instead of
        // sending a request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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

        // The item type selects the target: 1 opens the operator's profile, and 2, 3, 4 and 6 open
        // topic details from mediaInfo. Any other type, such as 5, does nothing, and missing
        // operator or media info also does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsNoticesEntity entity = entities.get(position);
                if (entity != null) {
                    int type = entity.type;
                    switch (type) {
                        case 1:
                            YingSiMainUserEntity userEntity;
                            userEntity = entity.uIdInfoOperator;
                            if (userEntity != null) {
                                PersonalHomepageDetailsActivity.start(getContext(), userEntity.uId,
                                        userEntity.isBeDisabled);
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                            YingSiMainMediaEntity mediaEntity = entity.mediaInfo;
                            if (mediaEntity != null) {
                                TopicDetailsActivity.launch(getContext(), mediaEntity.cId,
                                        entity.mediaKey, mediaEntity.cmId);
                            }
                            break;
                    }
                }
            }
        });
    }

    protected void requestInitialPage() {
        presenter.loadMore();
    }

    /**
     * Adds the returned items after those already held without clearing the list, and leaves the
     * pull-to-refresh spinner running; here onMoreLoaded and onRefreshFailed are the callbacks
     * that stop it.
     */
    @Override
    public void onRefreshed(List<NewsNoticesEntity> entities, String token) {
        pageToken = token;
        if (entities != null && entities.size() > 0) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
        updateFooter();
        updateEmptyState();
        notifyVisibleToUser();
    }

    /**
     * Starts only while visible and with no spinner showing, which keeps refreshes from
     * overlapping; a non-empty list first jumps to the top.
     */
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
    public void onMoreLoaded(List<NewsNoticesEntity> entities, String token) {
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
     * With nothing shown, the error page takes over; with items loaded, they stay and the footer
     * shows its failure state.
     */
    @Override
    public void onMoreLoadFailed() {
        if (entities == null || entities.size() == 0) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    // True when this page is shown and its tab (index 0) is selected.
    private boolean isLoadAllowed() {
        if (homeNewsFragment != null) {
            return !hidden && getUserVisibleHint() && (homeNewsFragment.getCurrentTabIndex() == 0);
        } else {
            return false;
        }
    }

    /**
     * Tells the parent news fragment through onNoticesRefresh; does nothing while homeNewsFragment
     * is null.
     */
    private void markLoadNeeded() {
        if (homeNewsFragment != null) {
            homeNewsFragment.onNoticesRefresh();
        }
    }

    /**
     * Runs after each successful load and asks for loadStatus only while isLoadAllowed holds.
     */
    private void notifyVisibleToUser() {
        if (isLoadAllowed()) {
            AppLog.logDebug("0 通知页面可见");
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
        // A null token ends paging as well; any non-empty token completes this page and lets the
        // next scroll to the end call loadMore.
        if (TextUtils.isEmpty(pageToken)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
