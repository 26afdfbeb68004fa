/*
 * Shows one of two feed lists inside a ViewPager, chosen by the integer type argument (1 or 2),
 * and keeps it in step with actions taken elsewhere in the app. onViewCreated reads the type,
 * builds the views and adapter, then asks the presenter for the first page. The presenter answers
 * through the FeedListView callbacks, which fill the entities list given to the adapter, store the
 * paging token and switch between loading, empty, error and content states. EventBus subscribers,
 * registered in onViewCreated and unregistered in onDestroy, patch entries in place when likes,
 * comments, collections, follows or media deletions happen. Video playback starts and stops with
 * visibility, resume and pause.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiCollectStatusEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainCommentEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.newguide.HideCommentGuideEvent;
import com.bramelix.yingsi.core.events.newguide.HidePraiseGuideEvent;
import com.bramelix.yingsi.core.events.newguide.ShowGuideByPageEvent;
import com.bramelix.yingsi.core.events.newguide.ShowPraiseGuideEvent;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.core.events.ys.CollectYsEvent;
import com.bramelix.yingsi.core.events.ys.FollowRecommendUserEvent;
import com.bramelix.yingsi.core.events.ys.MainRedPointEvent;
import com.bramelix.yingsi.core.events.ys.MediaListDeleteOneEvent;
import com.bramelix.yingsi.core.events.ys.PraiseEvent;
import com.bramelix.yingsi.core.events.ys.UpdateNoNoticeEvent;
import com.bramelix.yingsi.core.events.ys.YsContentPositionReadEvent;
import com.bramelix.yingsi.core.sp.NewGuideSp;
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

import unnamed.EventBusHelper;
import unnamed.FeedListView;
import unnamed.Logger;
import unnamed.HomeFeedPresenter;
import unnamed.AppLog;
import unnamed.VideoPlayerManager;
import unnamed.YingSiMainAdapter;

public class HomeYingSiListFragment extends HomeYingSiBaseFragment implements FeedListView {

    @BindView(R.id.keyboard_layout)
    KeyboardLayout keyboardLayout;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ys_new_num_view)
    TextView ysNewNumView;
    @BindView(R.id.toast_ys_new_num_view)
    LinearLayout toastYsNewNumView;

    /**
     * Read from the "b_key_type" argument, defaulting to 1. Only type 2 loads follow status,
     * reacts to login, logout and publish events, and tracks add-tip positions.
     */
    private int type;
    private HomeFeedPresenter presenter;
    private List<YingSiMainEntity> entities;
    private YingSiMainAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Paging cursor from the last presenter reply. A null or empty value means there is no further
     * page, so load-more ends instead of calling the presenter.
     */
    private String pageToken;
    /**
     * 1 for type 1, otherwise 2. The adapter receives it as its page mode and guide page, and
     * FollowUserEvents carrying the same page are ignored.
     */
    private int pageIndex;
    /**
     * Uses the same 1/2 scheme as pageIndex. It is compared with YsContentPositionReadEvent.page
     * so this fragment skips its own read events.
     */
    private int pageFlag;

    /**
     * The nearest ViewPager ancestor, found in onViewCreated. isCurrentPage reads it, so it must
     * be set before any playback check.
     */
    private ViewPager viewPager;

    // positions of the entries that show the add-tips view
    private List<Integer> addTipPositions = new ArrayList<>();
    /**
     * Index into addTipPositions of the next entry to scroll to. It is reset to 0 each time the
     * positions are collected again.
     */
    private int unreadAddIndex;
    private int unreadAddPosition;

    /**
     * Walks up the parent chain recursively until it reaches a ViewPager. The view must be placed
     * inside one.
     */
    private ViewPager findViewPager(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewPager) {
            return (ViewPager) parent;
        }
        return findViewPager((View) parent);
    }

    /**
     * Stores the type under the same key that onViewCreated reads back.
     */
    public static HomeYingSiListFragment newInstance(int type) {
        HomeYingSiListFragment instance = new HomeYingSiListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("b_key_type", type);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_yingsi_list_layout;
    }

    /**
     * Must run after onViewCreated has set type, pageIndex and pageFlag, because the adapter is
     * configured from them. type == 1 is passed to the adapter as a flag.
     */
    protected void initViews() {
        presenter = new HomeFeedPresenter();
        presenter.setView(this);

        layoutManager = new CustomLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        entities = new ArrayList<>();
        adapter = new YingSiMainAdapter(getActivity(), entities, mRecyclerView, type == 1);
        adapter.setPageMode(pageIndex);
        adapter.setContentPosition(pageFlag);
        adapter.setGuidePage(pageIndex);
        // Playback starts only when this tab is visible and the ViewPager shows this type's page:
        // item 0 for type 1, item 1 for type 2.
        if (getUserVisibleHint() && getUserVisibleHint() && isCurrentPage()) {
            Logger.log("type: " + this.type + "; initView");
            adapter.startPlayback();
        }
        mRecyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A non-empty token means the last reply pointed to another page.
                if (!TextUtils.isEmpty(pageToken)) {
                    presenter.loadMore();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen at the media the entry currently shows. cmId stays -1
                // when the media list is null or empty, or when index is past its end. For
                // example, 3 media items with index 3 give -1.
                YingSiMainEntity entity = HomeYingSiListFragment.this.entities.get(position);
                if(entity != null) {
                    List<YingSiMainMediaEntity> mediaList = entity.mediaList;
                    long cmId = -1;
                    if(mediaList != null && mediaList.size() > 0 && mediaList.size() > entity.index) {
                        YingSiMainMediaEntity mediaEntity = mediaList.get(entity.index);
                        if (mediaEntity != null) {
                            cmId = mediaEntity.cmId;
                        }
                    }
                    TopicDetailsActivity.launch(getContext(), entity.cId, entity.mediaKey, cmId);
                }
            }
        });
        // Pull-to-refresh hides the guides and the new-count toast before reloading. The presenter
        // answers with onRefreshed or onRefreshFailed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearAdapterGuides();
                toastYsNewNumView.setVisibility(View.GONE);
                presenter.reload();
            }
        });
        // Tapping the new-count toast also clears the main red point through
        // MainRedPointEvent(false) before reloading.
        toastYsNewNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastYsNewNumView.setVisibility(View.GONE);
                EventBusHelper.post(new MainRedPointEvent(false));
                presenter.reload();

            }
        });
        // Keyboard changes are forwarded so the adapter can restore its comment editing state.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                AppLog.logDebug("M - isActive = " + isActive + ", keyboardHeight = " + keyboardHeight);
                if (adapter != null) {
                    adapter.restoreEditState(isActive);
                }
            }
        });

        // Retry from the error view shows the loading state and then reloads from the first page.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * The first page comes from loadMore rather than reload, so its reply arrives in onMoreLoaded
     * and is appended to the still-empty list.
     */
    protected void loadData() {
        showLoading();

        presenter.loadMore();
    }

    /**
     * Add-tip positions are collected again before the page check, so events raised by this page
     * refresh them too. For events from the other page, every entry with the matching cId has its
     * count set to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYsContentPositionReadEvent(YsContentPositionReadEvent event) {

        collectAddTipPositions();

        if(event.page == pageFlag) {
            return;
        }
        if(entities == null || entities.size() == 0) {
            return;
        }
        for(YingSiMainEntity entity : entities) {
            if(event.cId == entity.cId) {
                entity.setNum(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Guides are cleared unless the event targets this fragment's page: page 1 for type 1, page 2
     * for any other type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideByPageEvent(ShowGuideByPageEvent event) {
        if (this.type == 1) {
            if (event.page != 1) {
                clearAdapterGuides();
            }
        } else if (event.page != 2) {
            clearAdapterGuides();
        }
    }

    /**
     * Only a non-empty type 1 list reacts. It shows the praise guide on the first entry until the
     * praise tips have been shown once, then the comment guide, and scrolls to the top so the
     * guide is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPraiseGuideEvent(ShowPraiseGuideEvent event) {
        if(this.type == 1
                && adapter != null
                && entities.size() != 0) {

            if(!NewGuideSp.getInstance().isAlreadyShowPraiseTips()) {
                adapter.showPraiseGuide(0);
            } else {
                adapter.showCommentGuide(0);
            }
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHidePraiseGuideEvent(HidePraiseGuideEvent event) {
        if(adapter != null) {
            adapter.hidePraiseGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideCommentGuideEvent(HideCommentGuideEvent event) {
        if(adapter != null) {
            adapter.hideCommentGuide();
        }
    }

    /**
     * Type 1 means liked and adds one to the like count; any other type subtracts one. For
     * example, numLike 5 with type 1 becomes 6. Every entry with the matching cId is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseEvent event) {
        for (YingSiMainEntity entity : entities) {
            if (event.cId == entity.cId) {
                entity.setIsLike(event.type);
                if (event.type == 1) {
                    entity.numLike++;
                } else {
                    entity.numLike--;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNoNoticeEvent(UpdateNoNoticeEvent event) {
        for (YingSiMainEntity entity : entities) {
            if (event.cId == entity.cId) {
                // status may be absent on loaded entries, so it is created on first write.
                if (entity.status == null) {
                    entity.status = new YingSiCollectStatusEntity();
                }
                entity.status.isUpdateNoNotice = event.isUpdateNoNotice;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectYsEvent(CollectYsEvent event) {
        for (YingSiMainEntity entity : entities) {
            if (event.cId == entity.cId) {
                if (entity.status == null) {
                    entity.status = new YingSiCollectStatusEntity();
                }
                // Stored as 1 or 0 rather than as a boolean.
                entity.status.isCollect = event.isCollect ? 1 : 0;
            }
        }
    }

    @Override
    public int getListType() {
        return type;
    }

    /**
     * The token is replaced even when no data arrives, so an empty page with an empty token ends
     * paging. It is set before updateLoadMoreState reads it.
     */
    @Override
    public void onMoreLoaded(List<YingSiMainEntity> datas, String pageToken) {
        this.pageToken = pageToken;
        if (datas != null && datas.size() > 0) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        updateViewState();
    }

    /**
     * Replaces the whole list, unlike onMoreLoaded, and stops the pull-to-refresh spinner.
     */
    @Override
    public void onRefreshed(List<YingSiMainEntity> datas, String pageToken) {
        this.pageToken = pageToken;
        entities.clear();
        if (datas != null && datas.size() > 0) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMoreState();
        updateViewState();
    }

    /**
     * The full error view appears only when there is nothing to keep on screen. Otherwise the
     * current entries stay and only the spinner stops.
     */
    @Override
    public void onRefreshFailed() {
        if (entities == null || entities.size() == 0) {
            showError();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With entries already shown, only the adapter's load-more footer switches to its failed
     * state.
     */
    @Override
    public void onMoreLoadFailed() {
        if (entities == null || entities.size() == 0) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDataEmpty() {
        showError();
    }

    /**
     * loadMoreEnd when the token is empty, otherwise loadMoreComplete so the adapter can request
     * the next page.
     */
    private void updateLoadMoreState() {
        if (TextUtils.isEmpty(pageToken)) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Called after every change to the list's contents. Besides picking the empty or content view,
     * type 2 asks the presenter for follow status and every type refreshes the add-tip positions.
     */
    private void updateViewState() {
        if (entities == null || entities.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }

        if (type == 2) {
            presenter.loadFollowStatus();
        }

        collectAddTipPositions();
    }

    /**
     * Unregisters and detaches the presenter so no events or replies reach the destroyed fragment,
     * then stops any playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }

        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    /**
     * The pager can call this before initViews has built the adapter, hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            Logger.log("setUserVisibleHint type: " + type + "; isVisibleToUser: " + isVisibleToUser);
            if (isVisibleToUser) {
                Logger.log("type: " + this.type + "; setUserVisibleHint");
                adapter.startPlayback();
            } else {
                adapter.stopPlayback();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(" onHiddenChanged type: " + this.type + "; hidden: " + hidden);
    }

    /**
     * The player manager is reset before playback restarts, and only when this tab is visible and
     * is the pager's current page.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume: " + getUserVisibleHint() + "; mType: " + this.type + "; " + VideoPlayerManager.getInstance().getState() + "; is current page: " + isCurrentPage());
        if (adapter != null && getUserVisibleHint() && isCurrentPage()) {
            VideoPlayerManager.getInstance().reset();
            Logger.log("type: " + this.type + "; onResume");
            adapter.startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause: " + getUserVisibleHint());
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    /**
     * A type 2 list reloads after login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (this.type == 2) {
            presenter.reload();
        }
    }

    /**
     * On logout a type 2 list is emptied locally and shows the empty state without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (type == 2) {
            entities.clear();
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    /**
     * Type 0 removes the first comment matching both cmId and cmtId and subtracts changeCount from
     * numComment. Any other type inserts a new comment by the current user at the head and adds
     * one. The count is clamped at 0, so 2 minus a changeCount of 3 gives 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeleteYsCommentEvent(AddDeleteYsCommentEvent event) {
        for (YingSiMainEntity entity : entities) {
            if (event.cId == entity.cId) {
                List<YingSiMainCommentEntity> commentEntities = entity.commentList;
                if (commentEntities == null) {
                    commentEntities = new ArrayList<>();
                    entity.commentList = commentEntities;
                }

                if (event.type == 0) {
                    Iterator<YingSiMainCommentEntity> iterator = commentEntities.iterator();
                    while (iterator.hasNext()) {
                        YingSiMainCommentEntity commentEntity = iterator.next();
                        if (commentEntity != null) {
                            if (commentEntity.cmId == event.cmId
                                    && commentEntity.cmtId == event.cmtId) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    entity.numComment -= event.changeCount;
                } else {
                    YingSiMainCommentEntity commentEntity = new YingSiMainCommentEntity();
                    commentEntity.cmtId = event.cmtId;
                    commentEntity.cmId = event.cmId;
                    commentEntity.uIdComment = UserInfoSp.getInstance().getUid();
                    commentEntity.content = event.content;
                    commentEntity.firstTime = event.firstTime;
                    commentEntities.add(0, commentEntity);
                    entity.numComment++;
                }

                if (entity.numComment < 0) {
                    entity.numComment = 0;
                }

            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the type 2 list shows a newly published entry, placed at the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishYingsiSuccessEvent(PublishYingsiSuccessEvent event) {
        if (this.type == 2) {
            if (event.entity != null) {
                this.entities.add(0, event.entity);
                adapter.notifyDataSetChanged();
                updateViewState();
            }
        }
    }

    /**
     * Events from this same page are ignored. The follow change is applied to every entry's follow
     * list, not only to matching ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        if (event.page == pageIndex) {
            return;
        }
        if (entities == null || entities.size() == 0) {
            return;
        }

        for (YingSiMainEntity entity : entities) {
            List<Long> followList = entity.userIdFollowList;
            if (followList == null) {
                followList = entity.userIdFollowList = new ArrayList<>();
            }
            if (event.isFollow == 1) {
                // Removing before adding leaves one copy of the id at the end when it was present
                // at most once.
                followList.remove(event.uId);
                followList.add(event.uId);
            } else {
                followList.remove(event.uId);
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewPager is found and the event bus registered before initViews, which may check
        // isCurrentPage.
        viewPager = findViewPager(view);
        Logger.log("viewPager: " + viewPager);
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0 and pageIndex and pageFlag stay 0.
            type = bundle.getInt("b_key_type", 1);
            pageIndex = type == 1 ? 1 : 2;
            pageFlag = type == 1 ? 1 : 2;
        }
        Logger.log("onViewCreated: type=" + type);
        initViews();
        loadData();
    }

    /**
     * Negative ids or an empty list end the handler at once. Only the first entry with the
     * matching cId is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaListDeleteOneEvent(MediaListDeleteOneEvent event) {

        long contentId = event.cId;
        long mediaId = event.cmId;
        if(contentId < 0 || mediaId < 0 || entities == null || entities.size() == 0) {
            return;
        }

        YingSiMainEntity targetEntity = null;
        boolean destroyCarousel = false;
        for(YingSiMainEntity entity : entities) {
            if(contentId != entity.cId) {
                continue;
            }
            targetEntity = entity;
            List<YingSiMainMediaEntity> mediaEntities = entity.mediaList;
            if(mediaEntities != null && mediaEntities.size() > 0) {
                for(YingSiMainMediaEntity mediaEntity : mediaEntities) {
                    if(mediaId == mediaEntity.cmId) {
                        // The loop breaks right after removing, so the for-each iterator is never
                        // advanced past the modification.
                        mediaEntities.remove(mediaEntity);
                        break;
                    }
                }
            }

            // An entry left with no media is dropped from the feed after the loop.
            if(mediaEntities == null || mediaEntities.size() == 0) {
                destroyCarousel = true;
            }

            // The shown media index moves back one whenever the entry matched, clamped at 0. For
            // example, index 2 becomes 1, and index 0 stays 0.
            entity.index --;
            if(entity.index < 0) {
                entity.index = 0;
            }
            break;
        }

        if(destroyCarousel) {
            entities.remove(targetEntity);
        }

        adapter.notifyDataSetChanged();
        updateViewState();
    }

    /**
     * A keepCount of exactly 1 posts FollowRecommendUserEvent.
     */
    @Override
    public void onCountLoaded(int keepCount) {
        if (keepCount == 1) {
            EventBusHelper.post(new FollowRecommendUserEvent());
        }
    }

    /**
     * mainFragment comes from the base class. Unread point 1 shows whether any entry has an add
     * tip.
     */
    private void setFollowRecommendVisible(boolean shouldVisible) {
        if (mainFragment != null) {
            if (shouldVisible) {
                mainFragment.showUnreadPoint(1);
            } else {
                mainFragment.hideUnreadPoint(1);
            }
        }
    }

    private void reloadData() {
        showLoading();

        presenter.reload();
    }

    /**
     * Type 2 only. Rebuilds the list of adapter positions whose entries show the add-tips view,
     * restarts cycling at index 0 and shows the red point only when at least one position exists.
     */
    private void collectAddTipPositions() {
        if (type == 2) {
            addTipPositions.clear();
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).isShowAddTipsView()) {
                    addTipPositions.add(i);
                }
            }
            unreadAddIndex = 0;
            if (type == 2) {
                setFollowRecommendVisible(addTipPositions.size() > 0 ? true : false);
            }
        }
    }

    /**
     * Type 1 belongs to pager item 0 and type 2 to item 1.
     */
    private boolean isCurrentPage() {
        return type == 1 && viewPager.getCurrentItem() == 0
                || type == 2 && viewPager.getCurrentItem() == 1;
    }

    /**
     * Selecting the tab again, while no refresh is running, jumps to the top, clears the guides
     * and refreshes with the spinner showing.
     */
    @Override
    public void setPageSelected(boolean isSelected) {
        if (isSelected) {
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                if (entities != null && entities.size() > 0) {
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                clearAdapterGuides();
                swipeRefreshLayout.setRefreshing(true);
                presenter.reload();
            }
        }
    }

    private void clearAdapterGuides() {
        if (adapter != null) {
            adapter.hidePraiseGuide();
            adapter.hideCommentGuide();
        }
    }

    // cycles through the entries that show the add-tips view
    private void scrollToNextUnreadAddTip() {
        if (type == 2) {
            if (addTipPositions.size() < 1) {
                return;
            }

            // Wraps around after the last position. With positions [3, 8], successive calls scroll
            // to 3, 8, then 3 again.
            if (unreadAddIndex + 1 > addTipPositions.size()) {
                unreadAddIndex = 0;
            }

            AppLog.logNoOp("mHasUnReadAddPosition = " + unreadAddIndex);
            unreadAddPosition = addTipPositions.get(unreadAddIndex);
            AppLog.logNoOp("mUnReadAddRealPosition = " + unreadAddPosition);
            mRecyclerView.smoothScrollToPosition(unreadAddPosition);

            unreadAddIndex++;
        }
    }

    @Override
    public void setPageHidden(boolean isHide) {
        // Only hiding triggers a scroll. Each call moves to the next add-tip entry.
        if (isHide) {
            scrollToNextUnreadAddTip();
        }
    }
}
