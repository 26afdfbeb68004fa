/*
 * Shows a paged list of users who liked a piece of content, with pull-to-refresh, load-more paging
 * and a keyword search box that queries through the same presenter. The presenter is created in
 * initViews and reads the content id, media key and current keyword back from this activity
 * through the LikeListView getters. Results arrive in onMoreLoaded or onRefreshed, which append to
 * or replace likeList, the list the adapter was built over. nextPageKey, the cursor from the
 * latest response, decides whether paging can continue. Follow events from the event bus patch the
 * follow flag of matching users in place.
 */
package com.bramelix.yingsi.ui.activitys.home;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsLikeEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.KeyboardUtils;
import unnamed.LikeListView;
import unnamed.ListUtils;
import unnamed.OnDebouncedClickListener;
import unnamed.PraiseAdapter;
import unnamed.ResourceUtils;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtil;
import unnamed.YsLikePresenter;

public class PraiseYsListActivity extends BaseLayoutActivity implements LikeListView {


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_layout)
    FrameLayout searchLayout;
    @BindView(R.id.search_edit_view)
    EditText searchEditView;
    @BindView(R.id.search_show_view)
    TextView searchShowView;
    @BindView(R.id.search_result_empty_layout)
    LinearLayout searchResultEmptyLayout;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * initViews replaces this instance just before building the adapter over it, so the adapter
     * and the callbacks below share one list; reassigning it anywhere else without rebuilding the
     * adapter would leave the rows showing stale data.
     */
    private List<YsLikeEntity> likeList = new ArrayList<>();
    private PraiseAdapter adapter;

    private YsLikePresenter presenter;
    /**
     * Stays -1 when the launching intent lacks the "b_key_cid" extra.
     */
    private long contentId;
    private String mediaKey;
    //要搜索的关键词
    private String searchKeyword;
    //是否已提示过搜索关键词的最短长度
    private boolean minLengthToastShown = false;
    /**
     * Paging cursor from the last response. Null or empty means there is no further page, which
     * makes updateLoadMoreState and the load-more listener end paging.
     */
    private String nextPageKey;

    /**
     * A user who is not logged in is sent to the login screen and this activity is not opened. The
     * extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, long contentId, String mediaKey) {
        if (!LoginSp.getInstance().isLogin()) {
            LoginActivity.launch(context);
        } else {
            Intent intent = new Intent(context, PraiseYsListActivity.class);
            intent.putExtra("b_key_cid", contentId);
            intent.putExtra("b_key_media_key", mediaKey);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; onFollowUserEvent is only delivered
        // between the two.
        EventBusHelper.register(this);
        Intent intent = getIntent();
        this.contentId = intent.getLongExtra("b_key_cid", -1);
        this.mediaKey = intent.getStringExtra("b_key_media_key");
        // initViews must run first because it creates the presenter and adapter that initData
        // uses; swapping the two calls would throw a NullPointerException.
        initViews();
        initData();
    }

    /**
     * Used by both the error and empty views. Like initData, it shows the loading state and then
     * requests a page through loadMore rather than refresh.
     */
    private void reloadData() {
        showLoading();
        presenter.loadMore();
    }

    /**
     * Example: typing "a" sets the filter but sends no query and shows the minimum-length toast,
     * at most once per activity; typing "ab" refreshes; clearing the box refreshes the unfiltered
     * list. The adapter gets the filter text on every change, including the one-character case.
     */
    private void onSearchKeywordChanged() {
        adapter.setFilterText(searchKeyword);
        if (TextUtils.isEmpty(searchKeyword)) {
            presenter.refresh();
        } else if (searchKeyword.length() <= 1) {
            if (!minLengthToastShown) {
                minLengthToastShown = true;
                ToastUtil.show(ResourceUtils.getString(R.string.ys_search_user_key_min_2_toast_txt));
            }
        } else {
            presenter.refresh();
        }
    }

    /**
     * The search-empty layout appears only when a keyword is set and the list is empty. With no
     * keyword it is hidden, and showListState handles the empty case instead.
     */
    private void updateSearchEmptyView() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (likeList != null && likeList.size() != 0) {
                searchResultEmptyLayout.setVisibility(View.GONE);
            } else {
                searchResultEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            searchResultEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * loadMoreEnd tells the adapter footer there are no more pages; loadMoreComplete lets it ask
     * again for the next one.
     */
    private void updateLoadMoreState() {
        if (TextUtils.isEmpty(nextPageKey)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * During a search the page-level content or empty state is left unchanged, so an empty search
     * result shows the search-empty layout instead of replacing the whole page.
     */
    private void showListState() {
        //只有非搜索的触发的刷新或加载数据时
        if (TextUtils.isEmpty(searchKeyword)) {
            if (likeList != null && likeList.size() != 0) {
                showContent();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_praise_ys_list_layout;
    }

    /**
     * The first load goes through loadMore, so the first page arrives in onMoreLoaded and is
     * appended to the still-empty list.
     */
    protected void initData() {
        showLoading();
        presenter.loadMore();
    }

    @Override
    public String getMediaKey() {
        return mediaKey;
    }

    @Override
    public long getTargetId() {
        return contentId;
    }

    /**
     * Returns the current search keyword, which is how the presenter gets the query. It is null
     * before anything is typed and "" after the box is cleared.
     */
    @Override
    public String getTargetType() {
        return searchKeyword;
    }

    @Override
    public void onLoadMoreFailed() {
        // If nothing has loaded yet, the whole page switches to the error view, whose click
        // reloads. Otherwise only the footer shows the failure, so the rows already loaded stay
        // visible.
        if (ListUtils.isEmpty(likeList)) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefreshFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the cursor and appends the page even when it is empty. The adapter is notified before
     * the state helpers run, so their checks see the updated list size.
     */
    @Override
    public void onMoreLoaded(List<YsLikeEntity> list, String pCursor) {
        this.nextPageKey = pCursor;
        if (list != null && list.size() > 0) {
            likeList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        showListState();
        updateSearchEmptyView();
    }

    /**
     * Replaces the whole list with the first page for the current keyword and stops the spinner
     * for both pull-to-refresh and search refreshes. It then recomputes paging and empty states
     * the same way onMoreLoaded does.
     */
    @Override
    public void onRefreshed(List<YsLikeEntity> list, String pCursor) {
        this.nextPageKey = pCursor;
        likeList.clear();
        if (list != null && list.size() > 0) {
            likeList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        showListState();
        updateSearchEmptyView();
    }

    protected void initViews() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setDrawBottomLine(false);
        }
        setEmptyLayout(R.layout.m_status_likes_empty_layout);
        presenter = new YsLikePresenter();
        presenter.setView(this);
        //create {@link LinearLayoutManager}
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //create and set {@link PraiseAdapter}
        likeList = new ArrayList<>();
        // The adapter is built over the fresh likeList assigned just above, so additions and
        // clears in the callbacks show up after notifyDataSetChanged.
        adapter = new PraiseAdapter(this, likeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in likeList, the list the adapter renders. A null
                // entry or null userInfo makes the click do nothing.
                YsLikeEntity item = likeList.get(position);
                if (item != null) {
                    YingSiMainUserEntity userInfo = item.userInfo;
                    if (userInfo != null) {
                        PersonalHomepageDetailsActivity.start(getContextInstance(), userInfo.uId, userInfo.isBeDisabled);
                    }
                }
            }
        });
        //load more data
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Another page is requested only while the cursor is non-empty; otherwise the
                // footer is marked finished.
                if (!TextUtils.isEmpty(nextPageKey)) {
                    presenter.loadMore();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        // Tapping the search bar swaps the static label for the edit field and the cancel button,
        // then opens the keyboard on the field.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditView.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                searchShowView.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(searchEditView);
            }
        });

        btnCancel.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                searchEditView.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                searchShowView.setVisibility(View.VISIBLE);
                // Clearing the text fires the text watcher with an empty keyword, which resets the
                // filter and refreshes the full list.
                searchEditView.setText("");
                KeyboardUtils.hideKeyboard(searchEditView);
            }
        });

        searchEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke refreshes once the keyword has two or more
                // characters.
                searchKeyword = s.toString();
                onSearchKeywordChanged();
            }
        });

        // The error view and the empty view both retry through reloadData.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // The null check keeps detachView from being called on a presenter that was never created.
        if (presenter != null) {
            presenter.detachView();
        }
    }


    /**
     * Runs on the main thread because it touches the adapter. Every row whose user id equals the
     * event's uId gets the new follow flag, so duplicate users all update, and a single
     * notifyDataSetChanged redraws them. Nothing happens when the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        if (likeList != null && likeList.size() != 0) {
            for (YsLikeEntity entity : likeList) {
                YingSiMainUserEntity userInfo = entity.userInfo;
                if (userInfo != null && event.uId == userInfo.uId) {
                    userInfo.isFollow = event.isFollow;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
