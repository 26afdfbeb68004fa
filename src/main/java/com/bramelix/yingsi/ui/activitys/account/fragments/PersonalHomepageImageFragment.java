/*
 * Three-column grid of one user's posts, loaded page by page through MainFeedPresenter. The
 * presenter reads the user id from getFeedId and calls back into showRefreshedList, showMoreList
 * and the failure methods. The items list is shared with the adapter, so each change is followed
 * by notifyDataSetChanged. Event bus events keep the grid in step: login and publish trigger a
 * refresh, logout clears it, and a media deletion removes that media and drops a post left with
 * none. When the list is empty a footer is shown, chosen by the list type.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.ys.MediaListDeleteOneEvent;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.MainFeedPresenter;
import unnamed.MainFeedView;
import unnamed.SpanSizeItemDecoration;
import unnamed.YingSiImageGridAdapter;

public class PersonalHomepageImageFragment extends PersonalHomepageBaseFragment implements MainFeedView {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    RecyclerView recyclerView;
    private View emptyView;
    private MainFeedPresenter presenter;
    private List<YingSiMainEntity> items;
    private YingSiImageGridAdapter adapter;
    private long userId;
    private String nextCursor;
    private int listType;

    /**
     * Arguments carry the user id and list type; onViewCreated reads them back, and the list type
     * defaults to 1 when absent.
     */
    public static PersonalHomepageImageFragment newInstance(long userId, int listType) {
        PersonalHomepageImageFragment personalHomepageYsFragment = new PersonalHomepageImageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("b_key_uid", userId);
        bundle.putInt("b_key_type", listType);
        personalHomepageYsFragment.setArguments(bundle);
        return personalHomepageYsFragment;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_personal_homepage_ys_layout;
    }

    @Override
    public void refreshData() {
        if (presenter != null) presenter.refresh();
    }

    protected void initRecyclerView() {
        // onViewCreated can run again for the same fragment, so the previous presenter is detached
        // first and does not keep calling into this view.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new MainFeedPresenter();
        presenter.setView(this);

        //Gridlayoutmanager管理
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //间隔
        int space = getResources().getDimensionPixelSize(R.dimen.personal_home_page_image_divider);
        // One span entry under key 0, with the divider dimension for both spacing values.
        SparseArray<SpanSizeItemDecoration.SpanInfo> spanInfos = new SparseArray<>();
        SpanSizeItemDecoration.SpanInfo spanInfo = new SpanSizeItemDecoration.SpanInfo(space, space, false, false);
        spanInfos.put(0, spanInfo);
        recyclerView.addItemDecoration(new SpanSizeItemDecoration(spanInfos));
        // The adapter is given this same list, so later clear, add and remove calls on items
        // change what it shows.
        items = new ArrayList<>();
        adapter = new YingSiImageGridAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks look up the post directly in items. The first media's cmId is passed on,
                // or -1 when the post has no media or that first entry is null.
                YingSiMainEntity item = items.get(position);
                if (item != null) {
                    List<YingSiMainMediaEntity> mediaList = item.mediaList;
                    long mediaCmId = -1;
                    if (mediaList == null || mediaList.size() == 0) {
                    } else {
                        YingSiMainMediaEntity mediaEntity = mediaList.get(0);
                        if (mediaEntity != null) {
                            mediaCmId = mediaEntity.cmId;
                        }
                    }
                    TopicDetailsActivity.launch(getContext(), item.cId, item.mediaKey, mediaCmId);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging asks the presenter only while a cursor is stored; with no cursor the
                // adapter is told the list has ended.
                if (!TextUtils.isEmpty(nextCursor)) {
                    presenter.loadMore();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(final LoginSuccessEvent event) {
        // The user id is refreshed from the stored login before refreshing, since the presenter
        // reads it through getFeedId.
        userId = UserInfoSp.getInstance().getUid();
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        //清空所有数据
        userId = -1;
        items.clear();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaListDeleteOneEvent(MediaListDeleteOneEvent event) {
        long cId = event.cId;
        long cmId = event.cmId;
        // Negative ids or an empty list mean there is nothing to match, so the event is ignored.
        if (cId < 0 || cmId < 0 || items == null || items.size() == 0)
            return;

        boolean shouldRemove = false;
        YingSiMainEntity targetTopic = null;
        // Only the first post with the matching cId is handled, and only the first of its media
        // with the matching cmId is removed.
        for (YingSiMainEntity entity : items) {
            if (cId == entity.cId) {
                //主题
                //元素
                List<YingSiMainMediaEntity> mainMediaList = entity.mediaList;
                if (mainMediaList != null && mainMediaList.size() > 0) {
                    Iterator<YingSiMainMediaEntity> iterator = mainMediaList.iterator();
                    while (iterator.hasNext()) {
                        YingSiMainMediaEntity mediaEntity = iterator.next();
                        long mediaCmId = mediaEntity.cmId;
                        if (cmId == mediaCmId) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                // A post whose media list is null or left empty is marked here but removed after
                // the loop, because removing from items inside the for-each would throw
                // ConcurrentModificationException.
                if (mainMediaList == null || mainMediaList.size() == 0) {
                    shouldRemove = true;
                }
                // index drops by one even when no media matched, and is clamped at 0; for example
                // 0 becomes -1 and is reset to 0.
                entity.index--;
                if (entity.index < 0) entity.index = 0;
                targetTopic = entity;
                break;
            }
        }
        if (shouldRemove) {
            items.remove(targetTopic);
        }
        // The grid is redrawn and the empty footer rechecked even when no post matched.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishYingsiSuccessEvent(PublishYingsiSuccessEvent event) {
        presenter.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only after the first view creation, so the bus is registered once.
        if (presenter == null) {
            EventBusHelper.register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, so a fragment made without newInstance
            // asks for user 0.
            userId = bundle.getLong("b_key_uid");
            listType = bundle.getInt("b_key_type", 1);
        }
        initRecyclerView();
        loadFirstPage();
    }

    protected void loadFirstPage() {
        presenter.refresh();
    }

    @Override
    public long getFeedId() {
        return userId;
    }

    @Override
    public void showRefreshedList(List<YingSiMainEntity> tops, String nextCursor) {
        // The cursor is stored before updateLoadMoreState reads it to choose complete or end.
        this.nextCursor = nextCursor;
        items.clear();
        if (tops != null && tops.size() > 0) {
            items.addAll(tops);
        }
        adapter.notifyDataSetChanged();
        // Only a refresh ends the refresh spinner; a load-more result leaves it alone.
        notifyLoading(false);
        updateLoadMoreState();
        updateEmptyView();
    }

    @Override
    public void showMoreList(List<YingSiMainEntity> tops, String nextCursor) {
        this.nextCursor = nextCursor;
        if (tops != null && tops.size() > 0) {
            items.addAll(tops);
        }
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        updateEmptyView();
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void onRefreshFailed() {
        notifyLoading(false);
    }

    private void updateLoadMoreState() {
        if (!TextUtils.isEmpty(nextCursor)) {
            // loadMoreComplete lets the adapter ask for another page; loadMoreEnd stops further
            // requests.
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void updateEmptyView() {
        if (items == null || items.size() == 0) {
            int layoutRes;
            // List type 1 uses the plain empty layout; any other value uses the other empty
            // layout.
            if (listType == 1) {
                layoutRes = R.layout.m_status_empty_layout;
            } else {
                layoutRes = R.layout.m_status_empty_ta_layout;
            }
            // Any previous empty footer is removed before a new one is inflated, so repeated empty
            // updates never stack footers.
            if (emptyView != null) {
                adapter.removeFooterView(emptyView);
            }
            emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            adapter.addFooterView(emptyView);
        } else {
            if (emptyView != null) {
                // Nulling emptyView after removal marks that no empty footer is attached.
                adapter.removeFooterView(emptyView);
                emptyView = null;
            }
        }
    }
}
