/*
 * Lists YingSiMainEntity posts in a single column with pull-to-refresh, loading them page by page
 * through MutedPostsLoader, which reports back via the MutedPostsView methods. Refreshes replace
 * dataList, load-more pages extend it, and the saved cursor decides whether further pages exist; a
 * failure shows the full error page only while nothing is listed. Tapping a post opens its topic
 * details. Follow, praise and comment events from the event bus patch matching posts in place and
 * redraw the list, and keyboard show and hide changes are passed on to the adapter.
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
import com.bramelix.yingsi.core.bo.home.YingSiMainCommentEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.core.events.ys.PraiseEvent;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.widget.CustomLinearLayoutManager;
import com.bramelix.yingsi.ui.widget.KeyboardLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.EventBusHelper;
import unnamed.MutedPostsView;
import unnamed.MutedPostsLoader;
import unnamed.YingSiMainAdapter;

public class UpdateNoNoticeContentActivity extends BaseLayoutActivity implements MutedPostsView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.keyboard_layout)
    KeyboardLayout keyboardLayout;

    private MutedPostsLoader presenter;
    private YingSiMainAdapter adapter;
    /**
     * Created in initView and passed to the adapter, then only changed in place. The event
     * handlers below assume initView has already run.
     */
    private List<YingSiMainEntity> dataList;
    /**
     * Cursor from the last page. Null or empty means no further pages; both updateLoadMoreState
     * and the load-more listener check it.
     */
    private String cursor;


    public static void start(Context context){
        Intent intent = new Intent(context, UpdateNoNoticeContentActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first page goes through loadMore, the same call used when scrolling for more.
     */
    protected void requestData() {
        presenter.loadMore();
    }

    /**
     * Used by the error and empty views' retry clicks, so it shows the loading state first.
     * Pull-to-refresh calls presenter.refresh directly because its spinner is already visible.
     */
    private void refreshData(){
        showLoading();
        presenter.refresh();
    }


    @Override
    public void showRefreshError() {
        // With nothing listed, a failed refresh switches to the error page, whose click retries.
        // With items shown, only the spinner stops and the old items stay visible.
        if(dataList==null || dataList.size()==0){
            showError();
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadMoreError() {
        // Likewise, a load-more failure shows the error page only when nothing is listed;
        // otherwise the footer shows the failure.
        if(dataList==null || dataList.size()==0){
            showError();
        }else{
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showRefreshedList(List<YingSiMainEntity> list, String pageCursor) {
        // The cursor is saved even for an empty page, so an empty cursor ends paging.
        this.cursor = pageCursor;
        dataList.clear();
        if(list!=null && list.size()>0){
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        updateContentVisibility();
    }

    @Override
    public void appendList(List<YingSiMainEntity> list, String pageCursor) {
        this.cursor = pageCursor;
        if(list!=null && list.size()>0){
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        updateContentVisibility();
    }

    private void updateLoadMoreState(){
        // An empty cursor puts the footer in its end state; otherwise loadMoreComplete lets the
        // adapter ask for another page at the bottom.
        if(TextUtils.isEmpty(cursor)){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
    }

    private void updateContentVisibility(){
        if(dataList == null || dataList.size() == 0){
            showEmpty();
        }else{
            showContent();
        }
    }

    protected void initView() {
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new MutedPostsLoader();
        presenter.setListener(this);
        dataList = new ArrayList<>();

        adapter = new YingSiMainAdapter(getActivity(),dataList,recyclerView);
        // The same value 9 is what onFollowUserEvent compares event.page against.
        adapter.setPageMode(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a cursor the footer is set to its end state instead of calling the
                // loader.
                if(!TextUtils.isEmpty(cursor)){
                    presenter.loadMore();
                }else{
                    adapter.loadMoreEnd();
                }
            }
        },recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                YingSiMainEntity data = dataList.get(position);
                if(data != null){
                    List<YingSiMainMediaEntity> mediaList = data.mediaList;
                    // cmId stays -1 unless data.index points at a media item. For example, with
                    // three media and index 1 the second item's cmId is used; with index 3 the
                    // bounds check fails and -1 is passed.
                    long cmId = -1;
                    if(mediaList!=null && mediaList.size()>0 && mediaList.size()>data.index){
                        YingSiMainMediaEntity mediaEntity = mediaList.get(data.index);
                        if(mediaEntity != null){
                            cmId = mediaEntity.cmId;
                        }
                    }
                    TopicDetailsActivity.launch(getContextInstance(),data.cId,data.mediaKey,cmId);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        keyboardLayout.setKeyboardListener(new KeyboardLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                AppLog.logDebug("M - isActive = " + isActive + ", keyboardHeight = " + keyboardHeight);
                // The keyboard's active state is passed to restoreEditState; the null check covers
                // a callback before the adapter exists.
                if(adapter != null){
                    adapter.restoreEditState(isActive);
                }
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

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_update_no_notice_content_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // initView must come before requestData, since it creates the loader that requestData
        // calls.
        initView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the destroyed activity, and release is only called
        // if initView created the loader.
        EventBusHelper.unregister(this);
        if(presenter != null){
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event){
        // Events whose page equals 9 are ignored, as are events arriving while the list is empty.
        // Every post's userIdFollowList is updated for event.uId, and the list is created first
        // where it is null.
        if(event.page != 9 && dataList != null && dataList.size() != 0){
            for(YingSiMainEntity ysInfo : dataList){
                List<Long> userIdFollowList = ysInfo.userIdFollowList;
                if(userIdFollowList == null){
                    userIdFollowList = ysInfo.userIdFollowList = new ArrayList<>();
                }

                if(event.isFollow == 1){
                    // Removing before adding stops a repeated follow event from adding a second
                    // copy of uId; an unfollow only removes it.
                    userIdFollowList.remove(event.uId);
                    userIdFollowList.add(event.uId);
                }else{
                    userIdFollowList.remove(event.uId);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseEvent event){
        // Every post with the matching cId takes event.type as its like state. Type 1 adds one
        // like and any other type subtracts one, so numLike 4 becomes 5 after a like and 4 again
        // after an unlike.
        for(YingSiMainEntity ysInfo : dataList){
            if(event.cId == ysInfo.cId){
                ysInfo.setIsLike(event.type);
                if(event.type == 1){
                    ysInfo.numLike += 1;
                }else{
                    ysInfo.numLike -= 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeleteYsCommentEvent(AddDeleteYsCommentEvent event) {
        for(YingSiMainEntity ysInfo : dataList){
            if(event.cId == ysInfo.cId){
                List<YingSiMainCommentEntity> commentList = ysInfo.commentList;
                if(commentList == null){
                    commentList = new ArrayList<>();
                    ysInfo.commentList = commentList;
                }
                // Type 0 deletes a comment; any other type adds one.
                if(event.type == 0){
                    //删除
                    Iterator<YingSiMainCommentEntity> iterator = commentList.iterator();
                    // Only the first comment matching both cmId and cmtId is removed, and the
                    // break ends the scan there.
                    while (iterator.hasNext()){
                        YingSiMainCommentEntity commentEntity = iterator.next();
                        if(commentEntity != null
                                && commentEntity.cmId == event.cmId
                                && commentEntity.cmtId == event.cmtId){
                            iterator.remove();
                            break;
                        }
                    }

                    // The count drops by event.changeCount, not by the number of entries removed.
                    // For example, numComment 2 with changeCount 3 gives -1, which the check below
                    // raises to 0.
                    ysInfo.numComment -= event.changeCount;
                }else{
                    //添加
                    YingSiMainCommentEntity commentEntity = new YingSiMainCommentEntity();
                    // Builds a local comment from the event's ids, content and time, credited to
                    // the uid stored in UserInfoSp, and adds one to the count.
                    commentEntity.cmtId = event.cmtId;
                    commentEntity.cmId = event.cmId;
                    commentEntity.uIdComment = UserInfoSp.getInstance().getUid();
                    commentEntity.content = event.content;
                    commentEntity.firstTime = event.firstTime;
                    commentList.add(commentEntity);

                    ysInfo.numComment += 1;
                }
                // Keeps the comment count from going below zero after a deletion.
                if(ysInfo.numComment < 0){
                    ysInfo.numComment = 0;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
