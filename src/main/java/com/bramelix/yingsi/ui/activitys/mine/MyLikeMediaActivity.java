/*
 * Shows a paged three-column grid of media entries, driven by MyLikeMediaPresenter, which calls
 * back into this activity through the MyLikeMediaView methods. onCreate builds the views and the
 * presenter, then asks for the first page. Refresh results replace the list and load-more results
 * extend it; both then set the adapter's load-more footer from the returned cursor and switch
 * between the content and empty views. Tapping an item opens its topic details, and a PraiseEvent
 * that is not a like removes matching entries from the grid.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.mine.MyLikeMediaEntity;
import com.bramelix.yingsi.core.events.ys.PraiseEvent;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.MyLikeMediaAdapter;
import unnamed.MyLikeMediaPresenter;
import unnamed.MyLikeMediaView;
import unnamed.SpanSizeItemDecoration;

public class MyLikeMediaActivity extends BaseLayoutActivity implements MyLikeMediaView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MyLikeMediaPresenter mediaPresenter;
    private MyLikeMediaAdapter mediaAdapter;
    /**
     * This is the list handed to the adapter. It is only changed in place (cleared, appended,
     * trimmed), never reassigned, and every change is followed by notifyDataSetChanged.
     */
    private List<MyLikeMediaEntity> mediaList = new ArrayList<>();

    /**
     * Cursor returned with the last page. Null or empty means there are no further pages, which
     * both updateLoadMoreState and the load-more listener check.
     */
    private String pageCursor;

    public static void start(Context context){
        Intent intent = new Intent(context, MyLikeMediaActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first page is requested through loadMore, the same call the scroll listener uses for
     * later pages.
     */
    protected void requestData() {
        mediaPresenter.loadMore();
    }

    @Override
    public void showLoadMoreError() {
        mediaAdapter.loadMoreFail();
    }

    @Override
    public void showRefreshError() {
        // A failed refresh only stops the spinner, so the items already shown stay in place.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void appendList(List<MyLikeMediaEntity> list, String pageCursor) {
        // The cursor is stored even when the page is empty, so an empty page with an empty cursor
        // ends paging.
        this.pageCursor = pageCursor;
        if(list!=null && list.size()>0){
            mediaList.addAll(list);
        }
        mediaAdapter.notifyDataSetChanged();
        updateLoadMoreState();
        updateEmptyView();
    }

    @Override
    public void showRefreshedList(List<MyLikeMediaEntity> list, String pageCursor) {
        this.pageCursor = pageCursor;
        // Clearing first makes a refresh replace the list rather than extend it; a null or empty
        // result leaves it empty, and the empty view is then shown.
        mediaList.clear();
        if(list!=null && list.size()>0){
            mediaList.addAll(list);
        }
        mediaAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        updateEmptyView();
    }


    /**
     * An empty cursor puts the footer in its end state. Otherwise loadMoreComplete lets the
     * adapter request another page when the user scrolls to the bottom.
     */
    private void updateLoadMoreState(){
        if(TextUtils.isEmpty(pageCursor)){
            mediaAdapter.loadMoreEnd();
        }else{
            mediaAdapter.loadMoreComplete();
        }
    }

    private void updateEmptyView(){
        if(mediaList!=null && mediaList.size()>0){
            showContent();
        }else{
            showEmpty();
        }
    }

    protected void initView() {

        mediaPresenter = new MyLikeMediaPresenter();
        mediaPresenter.setView(this);

        // Three columns, spaced by a SpanSizeItemDecoration configured with one entry keyed 0 that
        // uses the divider dimension for both spacing values.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        int dividerSize = getResources().getDimensionPixelSize(R.dimen.personal_home_page_image_divider);

        SparseArray<SpanSizeItemDecoration.SpanInfo> spanInfoArray = new SparseArray<>();
        spanInfoArray.put(0,new SpanSizeItemDecoration.SpanInfo(dividerSize,dividerSize,false,false));
        SpanSizeItemDecoration spanDecoration = new SpanSizeItemDecoration(spanInfoArray);
        recyclerView.addItemDecoration(spanDecoration);


        mediaAdapter = new MyLikeMediaAdapter(MyLikeMediaActivity.this,mediaList);
        recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a cursor there is nothing to fetch, so the footer is switched to its end
                // state instead of calling the presenter.
                if(!TextUtils.isEmpty(pageCursor)){
                    mediaPresenter.loadMore();
                }else{
                    mediaAdapter.loadMoreEnd();
                }
            }
        },recyclerView);

        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Entries with no mediaInfo are ignored. Otherwise mediaInfo.cId, the entry's
                // mediaKey and mediaInfo.cmId identify the topic to open.
                MyLikeMediaEntity mediaEntity = mediaList.get(position);
                if(mediaEntity!=null){
                    YingSiMainMediaEntity mediaInfo = mediaEntity.mediaInfo;
                    if(mediaInfo!=null){
                        TopicDetailsActivity.launch(getActivity(),mediaInfo.cId,mediaEntity.mediaKey,mediaInfo.cmId);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mediaPresenter.refresh();
            }
        });
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_my_like_media_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // initView must run before requestData, because it creates the presenter that requestData
        // calls.
        initView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity, and detachView drops
        // the presenter's link to it.
        EventBusHelper.unregister(this);
        if(mediaPresenter != null){
            mediaPresenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseEvent event){
        // An empty list has nothing to remove, so the adapter refresh is skipped.
        if(mediaList == null || mediaList.size() == 0){
            return;
        }
        // anything but a like drops the media from this list
        if(event.type != 1){
            // Iterator.remove allows deleting during the walk. Every entry whose mediaInfo.cId
            // equals event.cId is removed, and entries with null data are kept; for example, cIds
            // 5, 7, 5 with event.cId 5 leave only 7.
            Iterator<MyLikeMediaEntity> iterator = mediaList.iterator();
            while (iterator.hasNext()){
                MyLikeMediaEntity mediaEntity = iterator.next();
                if(mediaEntity != null && mediaEntity.mediaInfo != null && mediaEntity.mediaInfo.cId == event.cId){
                    iterator.remove();
                }
            }
            mediaAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
