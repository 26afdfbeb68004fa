/*
 * Shows a swipe-to-refresh list of NewsDynamicsEntity items loaded through NewsDynamicsPresenter.
 * onViewCreated registers with the event bus and calls initViews, which builds the presenter, the
 * list, the adapter and the refresh listener, so every presenter call has to come after that. The
 * first request comes from onResume or setUserVisibleHint through refreshIfEmpty. The presenter
 * answers through onRefreshed, which replaces the list, or onMoreLoaded, which appends to it. A
 * hide arms the inherited visibleHint flag so that the next show refreshes once; login refreshes
 * the list and logout empties it.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.NewsDynamicsEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.EventBusHelper;
import unnamed.NewsDynamicsAdapter;
import unnamed.NewsDynamicsPresenter;
import unnamed.NewsDynamicsView;

public class NewsDynamicsFragment extends BaseNewsFragment implements NewsDynamicsView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created empty in initViews and handed to the adapter, and null before then, which is why the
     * empty checks also test for null; each change to it is followed by notifyDataSetChanged.
     */
    private List<NewsDynamicsEntity> entities;
    private NewsDynamicsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NewsDynamicsPresenter presenter;
    private boolean hidden;

    public static NewsDynamicsFragment newInstance() {
        return new NewsDynamicsFragment();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_notices_layout;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.m_status_dynamic_empty_layout;
    }

    /**
     * Shows the loading state and asks for the next page; the answer arrives at onMoreLoaded or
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
        // presenter is still null if the fragment is destroyed before onViewCreated ran initViews.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Runs onShow both when hiding and when showing; onShow acts only when an earlier onHide armed
     * visibleHint.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        onShow();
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
     * A positive getNewsPosition forces a refresh even over loaded items; otherwise the first page
     * is requested only while the list is empty. Example: position 0 with five items loaded sends
     * nothing.
     */
    private void refreshIfEmpty() {
        if (presenter != null) {
            if (getNewsPosition() > 0) {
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
     * One-shot refresh: it consumes the flag set by onHide, so one hide followed by several shows
     * refreshes once, and then tells the parent through markLoadNeeded.
     */
    @Override
    public void onShow() {
        AppLog.logDebug("1 isLoadDataNoce = " + visibleHint);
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
        AppLog.logDebug("1 isVisibleToUser = " + isVisibleToUser);
        // This can run before onViewCreated, while presenter is still null; refreshIfEmpty then
        // does nothing, and onResume sends the request later if the hint is still set.
        if (isVisibleToUser) {
            refreshIfEmpty();
        }
    }

    protected void initViews() {
        presenter = new NewsDynamicsPresenter();
        presenter.setView(this);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        entities = new ArrayList<>();
        adapter = new NewsDynamicsAdapter(getContext(), entities);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppLog.logNoOp("D - onRefresh()");
                markLoadNeeded();
                presenter.refresh();
            }
        });
    }

    protected void requestInitialPage() {
        presenter.loadMore();
    }

    @Override
    public void onMoreLoaded(List<NewsDynamicsEntity> entities) {
        // A null or empty page still updates the adapter and the empty state; the pull-to-refresh
        // spinner is left as it is.
        if (entities != null && entities.size() > 0) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
        notifyVisibleToUser();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // The isRefreshing check keeps a second refresh from starting while one is pending; with
        // items loaded, the list first jumps back to the top.
        if (isVisibleToUser && !swipeRefreshLayout.isRefreshing()) {
            if (entities != null && entities.size() > 0 && layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            // In this page only onRefreshed and onRefreshFailed clear this spinner.
            swipeRefreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    }

    @Override
    public void onRefreshed(List<NewsDynamicsEntity> entities) {
        // Clearing before adding makes the refreshed page replace what was shown; a null or empty
        // result leaves the empty view.
        this.entities.clear();
        if (entities != null && entities.size() > 0) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyState();
        notifyVisibleToUser();
    }

    @Override
    public void onMoreLoadFailed() {
        // Shows the error page even when items are already on screen.
        showError();
    }

    @Override
    public void onRefreshFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    // True when this page is shown and its tab (index 1) is selected.
    private boolean isLoadAllowed() {
        if (homeNewsFragment != null) {
            return (!hidden) && getUserVisibleHint() && (homeNewsFragment.getCurrentTabIndex() == 1);
        } else {
            return false;
        }
    }

    /**
     * Tells the parent news fragment through onDynamicsRefresh; does nothing while
     * homeNewsFragment is null.
     */
    private void markLoadNeeded() {
        if (homeNewsFragment != null) {
            homeNewsFragment.onDynamicsRefresh();
        }
    }

    /**
     * Runs after each successful load; presenter.loadStatus is asked only while isLoadAllowed
     * holds, so a load that finishes on a background tab skips it.
     */
    private void notifyVisibleToUser() {
        AppLog.logDebug("mUserVisibleHint = " + getUserVisibleHint());
        AppLog.logDebug("isResumed() = " + isResumed());
        if (isLoadAllowed()) {
            AppLog.logDebug("1 动态页面可见");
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
}
