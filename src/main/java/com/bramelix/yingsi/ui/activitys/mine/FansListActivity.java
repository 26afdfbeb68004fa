/*
 * Shows a searchable, paged list of the fans of one user, whose id comes from the launch intent;
 * start fills that id from the logged-in user's UserInfoSp. onCreate reads the id, initViews
 * creates the adapter and presenter and wires the swipe refresh, load-more footer, search box and
 * retry clicks, and loadData then asks for the first page. Pages come back through appendList,
 * which adds rows, or showRefreshedList, which replaces them. Both store nextCursor first and then
 * update the footer, the page-level empty/content state and the search-empty layout. The fans list
 * is shared with the adapter and changed in place, and two EventBus subscribers keep its rows in
 * step with follow changes.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.ClearableEditText;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.bramelix.yingsi.core.bo.mine.FansEntity;
import com.bramelix.yingsi.core.events.user.FollowDisabledEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.FansAdapter;
import unnamed.FansPresenter;
import unnamed.FansView;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import unnamed.OnDebouncedClickListener;
import unnamed.ResourceUtils;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtil;

/**
 * Description: 粉丝列表
 */

public class FansListActivity extends BaseLayoutActivity implements FansView {

    // 接收页面传递的用户id，查询这个用户的粉丝列表
    private static final String B_KEY_UID = "b_key_uid";

    /**
     * Its spinner is stopped only in showRefreshedList and showRefreshError, so a refresh that
     * reports neither keeps spinning.
     */
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Tapping searchLayout hides searchShowView and shows the edit field and cancel button; cancel
     * reverses this and clears the text.
     */
    @BindView(R.id.search_layout) FrameLayout searchLayout;
    @BindView(R.id.search_edit_view) ClearableEditText searchEditView;
    @BindView(R.id.search_show_view) TextView searchShowView;
    @BindView(R.id.btn_cancel) TextView btnCancel;

    /**
     * Visible only while a keyword is typed and fans is empty; the base class empty layout covers
     * the no-keyword case instead.
     */
    @BindView(R.id.search_result_empty_layout) LinearLayout searchResultEmptyLayout;

    /**
     * initViews passes this same list to FansAdapter; every change is made in place (clear,
     * addAll, iterator remove) and followed by adapter.notifyDataSetChanged().
     */
    private List<FansEntity> fans = new ArrayList<>();
    private FansAdapter adapter;

    /**
     * Set in onCreate from the B_KEY_UID extra, or -1 when the extra is absent.
     */
    private long uid;

    private FansPresenter presenter;

    /**
     * 下一页的游标，如果这个字段指向的值为空，列表将不会上拉加载更多，如果有值，上拉列表就会触发加载更多
     */
    private String nextCursor;

    /**
     * ui上使用搜索框填写的搜索的字段
     */
    private String searchKeyword;

    /**
     * 标记，是否显示过搜索的字段长度少于2的toast
     */
    private boolean minLengthToastShown = false;


    /**
     * Used by both the error and the empty status views; it asks for a page with loadMore using
     * whatever nextCursor and searchKeyword currently hold.
     */
    private void retryLoading() {
        showLoading();
        presenter.loadMore();
    }

    /**
     * Runs after every text change: the adapter filter always follows the text, but a refresh is
     * requested only for an empty keyword (back to the full list) or one of two or more
     * characters. Typing "a" gives no request and, the first time only, a toast; "ab" refreshes;
     * clearing the field refreshes.
     */
    private void onKeywordChanged() {
        adapter.setFilterText(searchKeyword);
        if (TextUtils.isEmpty(searchKeyword)) {
            presenter.refresh();
        } else if (searchKeyword.length() > 1) {
            presenter.refresh();
        } else if (!minLengthToastShown) {
            //如果输入字数少于2个，就出现提示，只给提示一次
            minLengthToastShown = true;
            // minLengthToastShown is never set back to false, so this toast appears at most once
            // per activity instance.
            ToastUtil.show(ResourceUtils.getString(R.string.ys_search_user_key_min_2_toast_txt));
        }
    }

    /**
     * 显示或者更新 状态为没有搜索结果的提示时
     */
    private void updateEmptyView() {
        // 如果输入了搜索字段，根据搜索结果更新状态提示
        if (!TextUtils.isEmpty(searchKeyword)) {
            // 如果搜索出来的结果数组是空的，就显示搜索结果为空的view
            if (fans == null || fans.size() == 0) {
                searchResultEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                // 如果搜索结果不为空数组，显示正常的列表页
                searchResultEmptyLayout.setVisibility(View.GONE);
            }
        } else {
            // 如果还没有输入搜索字段，隐藏这个状态提示
            searchResultEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据下一页的游标，更新上拉加载更多的状态 或者 无更多数据的状态
     */
    private void updateLoadMoreState() {
        // A null or empty cursor marks the last page and ends the footer; any other value re-arms
        // it for the next pull.
        if (TextUtils.isEmpty(nextCursor)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Opens the list for the uid stored in UserInfoSp, i.e. the logged-in user's own fans.
     */
    public static void start(Context context) {
        UserInfoSp userInfo = UserInfoSp.getInstance();
        long uid = userInfo.getUid();
        startWithUid(context, uid);
    }

    /**
     * The uid travels under B_KEY_UID and is read back by onCreate.
     */
    public static void startWithUid(Context context, long uid) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra(B_KEY_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_fans_list_layout;
    }

    /**
     * Called from onCreate after initViews, since the presenter it uses is created there.
     */
    protected void loadData() {
        showLoading();
        presenter.loadMore();
    }

    @Override
    public long getListUserId() {
        return uid;
    }

    /**
     * Returns the raw text: null before any typing, and possibly a single character, since
     * searchKeyword is updated even when onKeywordChanged skips the refresh.
     */
    @Override
    public String getQueryParam() {
        return searchKeyword;
    }

    /**
     * With no rows yet the whole page shows the error view, whose click retries; otherwise only
     * the footer is marked failed and the loaded rows stay.
     */
    @Override
    public void showLoadMoreError() {
        if (ListUtils.isEmpty(fans)) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showRefreshError() {
        // Only stops the spinner; rows and nextCursor keep their earlier values.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Acts only when no keyword is typed; during a search the page state is left alone and
     * updateEmptyView shows or hides the search-empty layout.
     */
    public void updateStatusView() {
        if (TextUtils.isEmpty(searchKeyword)) {
            if (fans == null || fans.size() == 0) {
                showEmpty();
            } else {
                showContent();
            }
        }
    }

    /**
     * The cursor is stored before updateLoadMoreState reads it. A null or empty page adds nothing
     * but still runs the three updates, so an empty first page shows the empty status.
     */
    @Override public void appendList(List<FansEntity> list, String nextCursor) {
        this.nextCursor = nextCursor;
        if (list != null && list.size() > 0) {
            fans.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        updateStatusView();
        updateEmptyView();
    }

    /**
     * Replaces all rows. Example: searching "ab" returns an empty list and a null cursor, so fans
     * is cleared, the footer ends, updateStatusView does nothing because a keyword is set, and the
     * search-empty layout becomes visible.
     */
    @Override public void showRefreshedList(List<FansEntity> list, String nextCursor) {
        this.nextCursor = nextCursor;
        fans.clear();
        if (list != null && list.size() > 0) {
            fans.addAll(list);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        updateStatusView();
        updateEmptyView();
    }

    /**
     * Must run before loadData and before any presenter callback, because it creates adapter and
     * presenter, which those paths dereference.
     */
    protected void initViews() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setDrawBottomLine(false);
        }

        setEmptyLayout(R.layout.m_status_fans_empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new FansAdapter(this, fans);
        recyclerView.setAdapter(adapter);

        presenter = new FansPresenter();
        presenter.setView(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes fans directly, which works because the adapter was built on
                // this same list.
                FansEntity fansEntity = fans.get(position);
                PersonalHomepageDetailsActivity.start(getActivity(), fansEntity.uIdFans, fansEntity.getIsBeDisabled());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // Asks for another page only while a cursor is held; otherwise the footer is ended
                // at once.
                if (!TextUtils.isEmpty(nextCursor)) {
                    presenter.loadMore();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                presenter.refresh();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchEditView.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                searchShowView.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(searchEditView);
            }
        });
        btnCancel.setOnClickListener(new OnDebouncedClickListener() {
            @Override protected void onDebouncedClick(View view) {
                searchEditView.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                searchShowView.setVisibility(View.VISIBLE);
                // Clearing the text fires afterTextChanged with an empty keyword, so
                // onKeywordChanged refreshes back to the unfiltered list.
                searchEditView.setText("");
                KeyboardUtils.hideKeyboard(searchEditView);
            }
        });
        searchEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored before onKeywordChanged so that it and getQueryParam see
                // the new text.
                FansListActivity.this.searchKeyword = s.toString();
                onKeywordChanged();
            }
        });

        setErrorClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                retryLoading();
            }
        });

        setEmptyClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                retryLoading();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy; the two @Subscribe methods receive
        // events only in between.
        EventBusHelper.register(this);

        // Must be set before loadData, because getListUserId returns this field.
        this.uid = getIntent().getLongExtra(B_KEY_UID, -1);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // presenter can still be null if initViews never ran, hence the check before detachView.
        super.onDestroy();
        EventBusHelper.unregister(this);

        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Removes only the first row whose uIdFans equals the event id, then redraws; negative ids are
     * ignored and change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowDisabledEvent(FollowDisabledEvent event) {
        long uId = event.uId;
        if (uId >= 0) {
            Iterator<FansEntity> iterator = fans.iterator();
            while(iterator.hasNext()){
                if (iterator.next().uIdFans == uId) {
                    iterator.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the follow flag on every row whose uIdFans matches, then redraws the list even when no
     * row matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        for (FansEntity fansEntity : fans) {
            if (event.uId == fansEntity.uIdFans) {
                fansEntity.setIsFollow(event.isFollow);
                fansEntity.setIsFollow(event.isFollow);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground, so it is not left open over
        // the next screen.
        KeyboardUtils.hideKeyboard(searchEditView);
    }

}
