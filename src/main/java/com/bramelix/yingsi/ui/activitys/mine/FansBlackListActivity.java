/*
 * Shows the user's black list as a paged RecyclerView with swipe-to-refresh and load-more. The
 * activity is the view for FansBlackListPresenter, which calls back with showRefreshedList,
 * appendList, removeItem or an error method. Each page also returns a cursor, and an empty cursor
 * ends paging. userList is the same list instance the adapter draws from, so every change is made
 * in place and followed by notifyDataSetChanged. The activity registers with EventBus so a
 * FollowDisabledCalcelEvent removes that user from the list.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.events.user.FollowDisabledCalcelEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlackListAdapter;
import unnamed.EventBusHelper;
import unnamed.FansBlackListPresenter;
import unnamed.FansBlackListView;
import unnamed.ListUtils;

/**
 * 黑名单列表
 */
public class FansBlackListActivity extends BaseLayoutActivity implements FansBlackListView{


    /** 加载更多游标 */
    private String pageCursor;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Built over userList in initViews; replacing userList instead of mutating it would detach the
     * adapter from the data.
     */
    private BlackListAdapter userListAdapter;

    private List<YingSiMainUserEntity> userList;

    private FansBlackListPresenter blackListPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are built and unregistered in onDestroy, so events never
        // reach a destroyed activity.
        EventBusHelper.register(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);

        if(blackListPresenter != null){
            blackListPresenter.detachView();
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_fans_black_list_layout;
    }

    protected void initViews(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.blackListPresenter = new FansBlackListPresenter();
        this.blackListPresenter.setView(this);
        userList = new ArrayList<>();
        userListAdapter = new BlackListAdapter(userList);
        recyclerView.setAdapter(userListAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                blackListPresenter.refresh();
            }
        });

        userListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // An empty or null cursor means the last page has arrived, so the footer is set to
                // its end state instead of requesting more.
                if(!TextUtils.isEmpty(pageCursor)){
                    blackListPresenter.loadMore();
                }else{
                    userListAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        userListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.remove_btn:
                        // i indexes userList directly, which works because the adapter shows the
                        // same list.
                        YingSiMainUserEntity cancelNoSpeakUserBean = userList.get(i);
                        // The presenter performs the removal and calls removeItem with this same
                        // position when it finishes.
                        removeUserFromBlackList(i, cancelNoSpeakUserBean.uId);
                        break;
                    default:
                        break;
                }
            }
        });

        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                YingSiMainUserEntity userBean = userList.get(i);
                PersonalHomepageDetailsActivity.start(getContextInstance(), userBean.uId, userBean.isBeDisabled);
            }
        });


        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * Shows the full-screen loading state and asks the presenter for a page; it is used for the
     * first load and for retries from the error and empty views.
     */
    private void refreshData(){
        showLoading();
        blackListPresenter.loadMore();
    }

    protected void initData(){
        refreshData();
    }

    @Override
    public void showLoadMoreError() {
        // With nothing on screen a failure shows the full error page, whose click retries;
        // otherwise only the adapter footer shows the failure.
        if(ListUtils.isEmpty(userList)){
            showError();
        }else{
            userListAdapter.loadMoreFail();
        }
    }

    @Override
    public void showRefreshError() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshedList(List<YingSiMainUserEntity> pdata, String cursor) {
        // The cursor is replaced on every page, so a null or empty cursor from the presenter stops
        // paging.
        this.pageCursor = cursor;

        // Clearing first makes a refresh replace the list rather than append to it.
        userList.clear();
        if (pdata != null && pdata.size() > 0) {
            userList.addAll(pdata);
        }
        // 显示列表
        userListAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);

        loadNextPageOrRefresh();
        updateEmptyView();
    }

    @Override
    public void appendList(List<YingSiMainUserEntity> pdata, String cursor) {
        this.pageCursor = cursor;
        if (pdata != null && pdata.size() > 0) {
            userList.addAll(pdata);
        }
        // 显示列表
        userListAdapter.notifyDataSetChanged();

        loadNextPageOrRefresh();
        updateEmptyView();
    }

    @Override
    public void removeItem(int position) {
        userList.remove(position);
        userListAdapter.notifyDataSetChanged();
    }

    private void loadNextPageOrRefresh() {
        // For example, a cursor of "" after a page marks the list as complete; any non-empty
        // cursor re-arms load-more.
        if(TextUtils.isEmpty(pageCursor)){
            userListAdapter.loadMoreEnd();
        }else{
            userListAdapter.loadMoreComplete();
        }
    }

    /**
     * 判断是否是空数据情况
     */
    private void updateEmptyView() {
        // Switches between the empty page and the content page; it runs after every list change
        // except removeItem.
        if(ListUtils.isEmpty(userList)){
            showEmpty();
        }else{
            showContent();
        }
    }

    private void removeUserFromBlackList(int position, long uid) {
        if (blackListPresenter != null) {
            blackListPresenter.removeFromBlackList(position, uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowDisabledCalcelEvent(FollowDisabledCalcelEvent event){
        // The iterator's remove avoids a ConcurrentModificationException, and the break means only
        // the first entry with that uId is removed.
        Iterator<YingSiMainUserEntity> iterator = userList.iterator();
        YingSiMainUserEntity mainUserEntity = null;
        while (iterator.hasNext()){
            mainUserEntity = iterator.next();
            if (event.uId == mainUserEntity.uId) {
                iterator.remove();
                break;
            }
        }
        // Notifies even when no entry matched; this is harmless because the list is simply
        // redrawn.
        userListAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public static void start(Context context){
        Intent intent = new Intent(context, FansBlackListActivity.class);
        context.startActivity(intent);
    }
}
