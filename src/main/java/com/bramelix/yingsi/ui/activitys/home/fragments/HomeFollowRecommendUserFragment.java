/*
 * Shows a list of recommended users with a close header, pull-to-refresh and paging. A
 * RecommendUserPresenter does the loading and reports back through the RecommendUserListView
 * callbacks: onRefreshed appends a page, onMoreLoaded replaces the list, and onFollowStatusLoaded
 * either hands control back to the host by posting FollowYingSiShowEvent or reloads the list.
 * recommendUsers is the list the adapter draws, so every change is followed by
 * notifyDataSetChanged and a content-or-empty check. EventBus events keep follow flags in step,
 * reload the list on login and clear it on logout.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.FollowYingSiShowEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.RecommendUserQuickAdapter;
import unnamed.RecommendUserListView;
import unnamed.RecommendUserPresenter;

public class HomeFollowRecommendUserFragment extends HomeYingSiBaseFragment implements RecommendUserListView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Next-page cursor from the last result; an empty or null value means there are no more pages.
     */
    private String pageCursor;
    /**
     * Set when the user closes the header; it stops setPageSelected from reloading.
     */
    private boolean recommendClosed;
    private List<RecommendUserEntity> recommendUsers;
    private RecommendUserQuickAdapter adapter;
    private RecommendUserPresenter presenter;
    private LinearLayoutManager layoutManager;

    public static HomeFollowRecommendUserFragment newInstance() {
        return new HomeFollowRecommendUserFragment();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_follow_recomment_user_layout;
    }

    /**
     * Called from onViewCreated after binding; the presenter and adapter created here are used by
     * every later callback.
     */
    protected void initViews() {
        setEmptyLayout(R.layout.m_status_main_follow_user_empty_layout);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        presenter = new RecommendUserPresenter();
        presenter.attachView(this);

        // recommendUsers is handed to the adapter and is edited in place after that.
        recommendUsers = new ArrayList<>();
        adapter = new RecommendUserQuickAdapter(recommendUsers);
        recyclerView.setAdapter(adapter);
        // The empty view is added as a header before the close header, so it sits above it;
        // closeRecommend removes both together.
        addEmptyView();
        addHeaderView();
        // Reaching the end of the list asks the presenter for more through refresh.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.refresh();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the profile only when both the entry and its user info exist, passing the
                // user id and the disabled flag.
                RecommendUserEntity recommendUser = recommendUsers.get(position);
                if (recommendUser != null) {
                    UserInfoEntity userInfoEntity = recommendUser.getUserInfo();
                    if (userInfoEntity != null) {
                        PersonalHomepageDetailsActivity.start(getActivity(), userInfoEntity.getUId(), userInfoEntity.getIsBeDisabled());
                    }
                }
            }
        });

        // Pull-to-refresh first rechecks follow status, and onFollowStatusLoaded decides what
        // happens next.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFollowStatus();
            }
        });

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Used from the error page; shows the loading state before requesting again.
     */
    private void reload() {
        showLoading();
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recommendClosed = false;
        EventBusHelper.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        // Events with page 10 are ignored. Otherwise every entry with the event's user id takes
        // the new follow flag, and the list is redrawn once.
        if (event.page != 10
                && recommendUsers != null && recommendUsers.size() != 0) {

            for (RecommendUserEntity recommendUser : recommendUsers) {
                UserInfoEntity userInfoEntity = recommendUser.getUserInfo();
                if (userInfoEntity != null && userInfoEntity.getUId() == event.uId) {
                    userInfoEntity.setIsFollow(event.isFollow);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        //登录成功，刷新数据
        presenter.loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Logout empties the list and shows the empty page without making a request.
        recommendUsers.clear();
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        initViews();
        loadRecommendUsers();
    }

    protected void loadRecommendUsers() {
        presenter.refresh();
    }

    /**
     * Header with a close button; closing sets recommendClosed and clears the list.
     */
    protected void addHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_view_recommend_user_layout, null);
        ImageView closeView = headerView.findViewById(R.id.close_recommend_friend_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendClosed = true;
                closeRecommend();
            }
        });
        adapter.addHeaderView(headerView);
    }

    /**
     * Removes every header, including the empty-state header added by addEmptyView, then shows the
     * empty page.
     */
    private void closeRecommend() {
        recommendUsers.clear();
        adapter.notifyDataSetChanged();
        adapter.removeAllHeaderView();
        showEmpty();
    }

    protected void addEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_follow_list_content_empty_layout, null);
        adapter.addHeaderView(emptyView);
    }

    /**
     * Appends the page, so with 3 users held and 5 returned the list holds 8. A null or empty page
     * adds nothing but still updates the cursor and paging state.
     */
    @Override
    public void onRefreshed(List<RecommendUserEntity> recommendUserEntities, String cursor) {
        this.pageCursor = cursor;

        if (recommendUserEntities != null && recommendUserEntities.size() > 0) {
            recommendUsers.addAll(recommendUserEntities);
        }

        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        showContentOrEmpty();
    }

    /**
     * loadMoreEnd stops further load requests, while loadMoreComplete lets the next scroll to the
     * end ask again.
     */
    private void updateLoadMoreState() {
        if (TextUtils.isEmpty(pageCursor)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showContentOrEmpty() {
        if (recommendUsers != null && recommendUsers.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    /**
     * Replaces the whole list and stops the refresh spinner; an empty result shows the empty page.
     */
    @Override
    public void onMoreLoaded(List<RecommendUserEntity> recommendUserEntities, String cursor) {
        this.pageCursor = cursor;

        recommendUsers.clear();
        if (recommendUserEntities != null && recommendUserEntities.size() > 0) {
            recommendUsers.addAll(recommendUserEntities);
        }

        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        showContentOrEmpty();
    }

    /**
     * 0 means the follow feed has content, and posting FollowYingSiShowEvent makes
     * HomeFollowFragment swap this fragment for the list. Any other value reloads the
     * recommendations.
     */
    @Override
    public void onFollowStatusLoaded(int statusFollowIsEmpty) {
        if (statusFollowIsEmpty == 0) {
            EventBusHelper.post(new FollowYingSiShowEvent());
            swipeRefreshLayout.setRefreshing(false);
        } else {
            presenter.loadMore();
        }
    }

    /**
     * Runs only when the page is selected, the views are bound, the header was not closed and no
     * refresh is running. It scrolls to the top if there are rows, shows the spinner and reloads;
     * onMoreLoaded or onMoreLoadFailed stops the spinner.
     */
    @Override
    public void setPageSelected(boolean isPageSelected) {
        if (isPageSelected && swipeRefreshLayout != null && !recommendClosed) {
            if (!swipeRefreshLayout.isRefreshing()) {
                //判断下是recyview 还是 emptyview
                if (recommendUsers != null && recommendUsers.size() > 0 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }

                swipeRefreshLayout.setRefreshing(true);
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onFollowStatusFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With nothing shown, a failure gets the full error page; with rows already shown, only the
     * load-more footer reports the failure.
     */
    @Override
    public void onRefreshFailed() {
        if (recommendUsers == null || recommendUsers.size() == 0) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    /**
     * Only the spinner is cleared; the rows already shown stay.
     */
    @Override
    public void onMoreLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
