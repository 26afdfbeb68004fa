/*
 * Paged list of recommended users with swipe-to-refresh, an error state that retries, and
 * load-more driven by a server cursor. An empty cursor means the first page: its result replaces
 * the list or shows the empty state. A non-empty cursor appends. Each success stores the
 * response's next cursor, and an empty next cursor turns load-more off.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.common.widget.CustomSwipeRefreshLayout;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.bo.RecommendUserListEntity;

import java.util.List;

import me.drakeet.multitype.Items;

import unnamed.ErrorToastCallback;
import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.RecommendHeaderItem;
import unnamed.RecommendUserAdapter;
import unnamed.YingSiApi;

public class LoginRecommendUserFragment extends BaseLayoutFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mRefreshLayout;

    private RecommendUserAdapter adapter;
    private String nextCursor;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_login_recommend_user;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecommendList();
    }

    private void initRecommendList() {
        adapter = new RecommendUserAdapter();
        mRecyclerView.setAdapter(adapter);
        // The footer is added before the first request, so it is already in the list when the
        // first page arrives.
        adapter.addFooter(new RecommendHeaderItem());
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view restarts from the first page, not from nextCursor.
                loadRecommendUsers("");
            }
        });
        loadRecommendUsers("");
        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecommendUsers(nextCursor);
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void updateLoadMoreEnabled() {
        boolean hasMore = !TextUtils.isEmpty(nextCursor);
        adapter.setHasMore(hasMore);
    }

    public void loadRecommendUsers(final String cursor) {
        // The full-screen loading state is used only when there is nothing listed yet; later loads
        // keep the current rows visible.
        if (adapter.getItems().size() == 0) {
            showLoading();
        }
        YingSiApi.getRecommendUsers(2, cursor, new ErrorToastCallback<RecommendUserListEntity>() {
            @Override
            public void onSuccess(int code, String msg, RecommendUserListEntity data) {
                // The refresh spinner is stopped on both success and error so a pull-to-refresh
                // never stays spinning.
                mRefreshLayout.setRefreshing(false);
                List<RecommendUserEntity> userList = data.getList();

                // Empty cursor: a first load or refresh. An empty result shows the empty state
                // rather than clearing into a blank list.
                if (TextUtils.isEmpty(cursor)) {
                    if (ListUtils.isEmpty(userList)) {
                        showEmpty();
                    } else {
                        showContent();
                        adapter.setItems(new Items(userList));
                    }
                } else {
                    // On later pages an empty result adds nothing and leaves the current rows and
                    // state untouched.
                    if (!ListUtils.isEmpty(userList)) {
                        adapter.addItems(new Items(userList));
                    }
                }
                // The new cursor is stored before updateLoadMoreEnabled reads it; for example an
                // empty next value makes hasMore false and stops paging.
                nextCursor = data.getNext();
                updateLoadMoreEnabled();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The header row is always listed, so one item means no user rows yet.
                if (adapter.getItems().size() <= 1) {
                    showError();
                }
                // On error nextCursor keeps its old value, so the next load-more retries the same
                // page.
                updateLoadMoreEnabled();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadRecommendUsers("");
    }
}
