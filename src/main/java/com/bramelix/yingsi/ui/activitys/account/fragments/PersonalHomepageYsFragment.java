/*
 * Shows one paged feed list in a RecyclerView for one of three types: 1 (own posts), 2 (another
 * user's posts) and 3 (own collection). Pages come from PersonalFeedPresenter through the
 * PersonalFeedView callbacks. onViewCreated registers for EventBus, reads the arguments, builds
 * the views in initViews and then requests the first page. showMoreList and showRefreshedList
 * append to or replace the shared entities list, then update the load-more state and the empty
 * footer, which also recomputes the tip positions. EventBus handlers run on the main thread and
 * patch entities in place, and video playback follows the visibility hint, resume and pause.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiCollectStatusEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainCommentEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.newguide.HideCommentGuideEvent;
import com.bramelix.yingsi.core.events.newguide.HidePraiseGuideEvent;
import com.bramelix.yingsi.core.events.newguide.ShowGuideByPageEvent;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.user.ModifyUserInfoEvent;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.core.events.ys.CollectYsEvent;
import com.bramelix.yingsi.core.events.ys.MediaListDeleteOneEvent;
import com.bramelix.yingsi.core.events.ys.UpdateNoNoticeEvent;
import com.bramelix.yingsi.core.events.ys.YsContentPositionReadEvent;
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
import unnamed.Logger;
import unnamed.PersonalFeedPresenter;
import unnamed.PersonalFeedView;
import unnamed.VideoPlayerManager;
import unnamed.YingSiMainAdapter;
import unnamed.ViewPagerFinder;

public class PersonalHomepageYsFragment extends PersonalHomepageBaseFragment implements PersonalFeedView {

	@BindView(R.id.fragment_root) KeyboardLayout keyboardLayout;
	@BindView(R.id.id_stickynavlayout_innerscrollview) RecyclerView recyclerView;
	/**
	 * Null until initViews runs; scrollToNextUnreadAddTips uses this to know whether the views
	 * exist yet.
	 */
	private CustomLinearLayoutManager layoutManager;
	/**
	 * Parent pager found in onViewCreated; isOnTargetPage reads its current item to decide whether
	 * this fragment's page is showing.
	 */
	private ViewPager viewPager;

	private PersonalFeedPresenter presenter;
	private YingSiMainAdapter adapter;
	/**
	 * Taken from the arguments, replaced by the stored user id on login and set to -1 on logout;
	 * getFeedId returns it.
	 */
	private long uid;

	/*
	1:我的
	2:他Ta的
	3:我的收藏
	 */
	private int type;
	/**
	 * 4 for type 1 and 5 otherwise; it goes to the adapter and is compared with
	 * YsContentPositionReadEvent.page.
	 */
	private int guidePage;
	/**
	 * Page mode for the adapter: 3, 4 or 5 for types 1, 2 or 3, and left at 0 for any other type.
	 */
	private int listType;
	/**
	 * Token for the next page; null or empty means the last page has been reached.
	 */
	private String pageToken;
	/**
	 * The same list instance is handed to the adapter in initViews, so it is changed in place and
	 * never reassigned.
	 */
	private List<YingSiMainEntity> entities;
	/**
	 * Footer shown while the list is empty; it is non-null only while it is attached to the
	 * adapter.
	 */
	private View emptyView;

	/**
	 * Indices in entities whose isShowAddTipsView is true, rebuilt on every updateAddTipsPositions
	 * call.
	 */
	private List<Integer> addTipsPositions = new ArrayList<>();
	/**
	 * Index into addTipsPositions of the next tip to scroll to.
	 */
	private int unreadCursor;
	private int unreadRealPosition;

	/**
	 * Type 3 sits on pager page 1 and types 1 and 2 on page 0. For example, type 3 with page 0
	 * showing gives false.
	 */
	private boolean isOnTargetPage() {
		boolean onTargetPage = false;
		if (viewPager.getCurrentItem() == 0) {
			if (type == 1 || type == 2) {
				onTargetPage = true;
			}
		} else if (type == 3 && viewPager.getCurrentItem() == 1) {
			onTargetPage = true;
		}
		return onTargetPage;
	}

	/**
	 * Stores uid and type under the same keys that onViewCreated reads back.
	 */
	public static PersonalHomepageYsFragment newInstance(long uid, int type) {
		PersonalHomepageYsFragment fragment = new PersonalHomepageYsFragment();
		Bundle args = new Bundle();
		args.putLong("b_key_uid", uid);
		args.putInt("b_key_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The null check lets refreshData and the guide events call this before initViews has created
	 * the adapter.
	 */
	private void resetGuideState() {
		if (adapter != null) {
			adapter.hidePraiseGuide();
			adapter.hideCommentGuide();
		}
	}

	/**
	 * A non-empty token lets the adapter ask for more pages; otherwise the adapter is told the
	 * list has ended.
	 */
	private void updateLoadMoreState() {
		if (!TextUtils.isEmpty(pageToken)) {
			adapter.loadMoreComplete();
		} else {
			adapter.loadMoreEnd();
		}
	}

	/**
	 * Does nothing while detached. An empty list inflates and adds the footer once, and later
	 * empty calls only recompute the tips. A non-empty list removes the footer. Every path past
	 * the context check ends in updateAddTipsPositions.
	 */
	private void updateEmptyView() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		if (null == entities || entities.size() == 0) {
			if (emptyView != null) {
				updateAddTipsPositions();
				return;
			}
			int layoutId = getEmptyLayoutResId();
			emptyView = LayoutInflater.from(context).inflate(layoutId, null);
			adapter.addFooterView(emptyView);
		} else {
			if (emptyView != null) {
				adapter.removeFooterView(emptyView);
				emptyView = null;
			}
		}
		updateAddTipsPositions();
	}

	/**
	 * Type 2 and type 3 get their own empty layouts; type 1 and any other value use the generic
	 * one.
	 */
	private int getEmptyLayoutResId() {
		int contentResId = R.layout.m_status_empty_layout;
		switch (type) {
			case 1:
			default:
				break;
			case 2:
				contentResId = R.layout.m_status_empty_ta_layout;
				break;
			case 3:
				contentResId = R.layout.m_collect_empty_layout;
				break;
		}
		return contentResId;
	}

	/**
	 * Example: flags false, true, false, true give positions [1, 3]. Type 1 reports whether any
	 * tips exist through notifyLeftTabDot and type 3 through notifyRightTabDot. Type 2 reports
	 * nothing.
	 */
	private void updateAddTipsPositions() {
		addTipsPositions.clear();
		for (int i = 0; i < entities.size(); i++) {
			YingSiMainEntity entity = entities.get(i);
			if (entity.isShowAddTipsView()) {
				addTipsPositions.add(i);
			}
		}
		// Resetting the cursor makes the next scroll start again at the first tip.
		unreadCursor = 0;
		if (type == 1) {
			notifyLeftTabDot(addTipsPositions.size() > 0);
		}
		if (type == 3) {
			notifyRightTabDot(addTipsPositions.size() > 0);
		}
	}

	/**
	 * Cycles through the tip positions. With [1, 3], successive calls scroll to 1, then 3, then
	 * wrap back to 1. It does nothing before initViews or when there are no tips.
	 */
	private void scrollToNextUnreadAddTips() {
		if (layoutManager == null) {
			return;
		}
		if (addTipsPositions.size() < 1) {
			return;
		}
		// Wraps when the cursor has passed the last tip.
		if (unreadCursor + 1 > addTipsPositions.size()) {
			unreadCursor = 0;
		}
		AppLog.logNoOp("mHasUnReadAddPosition = " + unreadCursor);
		unreadRealPosition = addTipsPositions.get(unreadCursor);
		AppLog.logNoOp("mUnReadAddRealPosition = " + unreadRealPosition);
		recyclerView.smoothScrollToPosition(unreadRealPosition);
		// Advanced only after the scroll, so the next call moves to the following tip.
		unreadCursor++;
	}

	@Override protected int getContentLayoutResId() {
		return R.layout.fragment_personal_homepage_ys_layout;
	}

	/**
	 * Hides any guide first so that it does not stay over rows that are about to be replaced.
	 */
	@Override public void refreshData() {
		resetGuideState();
		if (presenter != null) {
			presenter.refresh();
		}
	}

	/**
	 * Creates the presenter and adapter and hands the adapter the same entities list that later
	 * callbacks modify. It then wires the item click, load-more and keyboard listeners.
	 */
	protected void initViews() {
		presenter = new PersonalFeedPresenter();
		presenter.setView(this);
		layoutManager = new CustomLinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		entities = new ArrayList<>();
		adapter = new YingSiMainAdapter(getActivity(), entities, recyclerView);
		adapter.setGuidePage(guidePage);
		adapter.setPageMode(listType);
		// The visibility hint may have been set before the view existed, and setUserVisibleHint
		// skipped it because adapter was null.
		if (getUserVisibleHint()) {
			adapter.startPlayback();
		}
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				YingSiMainEntity entity = entities.get(position);
				if (entity != null) {
					List<YingSiMainMediaEntity> mediaList = entity.mediaList;
					// Stays -1 when entity.index is outside mediaList. For example, a list of size
					// 2 with index 2 opens the topic without a media id.
					long cmId = -1;
					if (mediaList != null && mediaList.size() > 0 && mediaList.size() > entity.index) {
						YingSiMainMediaEntity mediaEntity = mediaList.get(entity.index);
						if (mediaEntity != null) {
							cmId = mediaEntity.cmId;
						}
					}
					TopicDetailsActivity.launch(getContext(), entity.cId, entity.mediaKey, cmId);
				}
			}
		});

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override public void onLoadMoreRequested() {
				// Without a token no request is made and the adapter is told the list has ended.
				if (!TextUtils.isEmpty(pageToken)) {
					presenter.loadMore();
				} else {
					adapter.loadMoreEnd();
				}
			}
		}, recyclerView);

		keyboardLayout.setKeyboardListener(new KeyboardLayout.OnKeyboardListener() {
			@Override public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
				AppLog.logDebug("H - isActive = " + isActive + ", keyboardHeight = " + keyboardHeight);
				if (adapter != null) {
					adapter.restoreEditState(isActive);
				}
			}
		});
	}

	/**
	 * Type 0 removes the first comment matching both cmId and cmtId and subtracts changeCount. Any
	 * other type appends a comment by the current user and adds 1. The count is clamped at 0, so
	 * numComment 1 with changeCount 3 gives 0, and it changes even when the comment is not in the
	 * loaded list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onAddDeleteYsCommentEvent(AddDeleteYsCommentEvent event) {
		List<YingSiMainCommentEntity> commentEntities;
		for (YingSiMainEntity entity : this.entities) {
			if (event.cId == entity.cId) { //根据id找到对应的item
				commentEntities = entity.commentList;
				// An empty list is attached so that the added comment has somewhere to go.
				if (commentEntities == null) {
					commentEntities = new ArrayList<>();
					entity.commentList = commentEntities;
				}
				YingSiMainCommentEntity commentEntity;
				if (event.type == 0) {
					for (Iterator<YingSiMainCommentEntity> iterator = commentEntities.iterator(); iterator.hasNext(); ) {
						commentEntity = iterator.next();
						if (commentEntity != null && commentEntity.cmId == event.cmId && commentEntity.cmtId == event.cmtId) {
							iterator.remove(); //根据cmId和cmtId找到要删除的评论
							break;
						}
					}
					entity.numComment -= event.changeCount;
				} else {
					commentEntity = new YingSiMainCommentEntity();
					commentEntity.cmtId = event.cmtId;
					commentEntity.cmId = event.cmId;
					commentEntity.uIdComment = UserInfoSp.getInstance().getUid();
					commentEntity.content = event.content;
					commentEntity.firstTime = event.firstTime;
					commentEntities.add(commentEntity);
					entity.numComment += 1;
				}
				if (entity.numComment < 0) {
					entity.numComment = 0;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * In the collection list (type 3), collecting puts the entity at the top and uncollecting
	 * removes every row with that cId, then the footer is updated. Other types only flip
	 * status.isCollect between 1 and 0 and do not notify the adapter.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onCollectYsEvent(CollectYsEvent event) {
		if (type == 3) {
			if (event.isCollect) {
				//我的收藏时,这里顶置处理即可
				entities.add(0, event.entity);
			} else {
				//我的收藏取消收藏时,从列表中移除
				for (Iterator<YingSiMainEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
					YingSiMainEntity entity = iterator.next();
					if (event.cId == entity.cId) {
						iterator.remove();
					}
				}
			}
			adapter.notifyDataSetChanged();
			updateEmptyView();
		} else {
			for (YingSiMainEntity entity : this.entities) {
				if (event.cId == entity.cId) {
					if (entity.status == null) {
						entity.status = new YingSiCollectStatusEntity();
					}
					entity.status.isCollect = event.isCollect ? 1 : 0;
				}
			}
		}
	}

	/**
	 * Unregisters from EventBus and detaches the presenter so that no callback reaches the
	 * destroyed fragment.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregister(this);
		if (presenter != null) {
			presenter.detachView();
		}
	}

	/**
	 * Updates the follow list held by every loaded entity, not only the entities by the user in
	 * the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onFollowUserEvent(FollowUserEvent event) {
		if (null == entities || entities.size() == 0) {
			return;
		}
		for (YingSiMainEntity entity : this.entities) {
			List<Long> userIdFollowList = entity.userIdFollowList;
			if (userIdFollowList == null) {
				userIdFollowList = new ArrayList<>();
				entity.userIdFollowList = userIdFollowList;
			}
			if (event.isFollow == 1) {
				//关注事件(添加)
				userIdFollowList.remove(event.uId);
				userIdFollowList.add(event.uId);
			} else {
				//取消关注事件(删除)
				userIdFollowList.remove(event.uId);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.log("onHiddenChanged: " + hidden);
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onHideCommentGuideEvent(HideCommentGuideEvent event) {
		if (adapter != null) {
			adapter.hideCommentGuide();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onHidePraiseGuideEvent(HidePraiseGuideEvent event) {
		if (adapter != null) {
			adapter.hidePraiseGuide();
		}
	}

	/**
	 * Switches the feed to the stored user id and reloads it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onLoginSuccessEvent(LoginSuccessEvent event) {
		UserInfoSp userInfoSp = UserInfoSp.getInstance();
		uid = userInfoSp.getUid();
		presenter.refresh();
		AppLog.logDebug("LoginSuccessEvent");
	}

	/**
	 * Clears the list and shows the empty footer; uid -1 is what getFeedId then returns.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onLogoutEvent(LogoutEvent event) {
		uid = -1;
		entities.clear();
		adapter.notifyDataSetChanged();
		updateEmptyView();
		AppLog.logDebug("mList.size = " + entities.size());
	}

	/**
	 * Ignores negative ids. It finds the first entity with cId, removes its first media with cmId
	 * and moves index back one, clamped at 0. For example, media [a, b] at index 1 with b deleted
	 * leaves [a] at index 0. If the media list is then null or empty, the whole entity is removed
	 * and the count is reported down by one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onMediaListDeleteOneEvent(MediaListDeleteOneEvent event) {
		long cId = event.cId;
		long cmId = event.cmId;
		if (cId < 0 || cmId < 0 || null == entities || entities.size() == 0) {
			return;
		}
		boolean needDeleteItem = false;
		boolean mediaDeleted = false;
		List<YingSiMainMediaEntity> mediaList;
		YingSiMainMediaEntity mediaEntity;
		// Holds the matched entity after the break; needDeleteItem is only set inside the match,
		// so a missed cId removes nothing.
		YingSiMainEntity mainEntity = null;
		for (Iterator<YingSiMainEntity> featureEntityIterator = entities.iterator(); featureEntityIterator.hasNext(); ) {
			mainEntity = featureEntityIterator.next();
			if (cId == mainEntity.cId) { //根据cId找到要删除的item
				mediaList = mainEntity.mediaList;
				if (mediaList != null && mediaList.size() > 0) {
					for (Iterator<YingSiMainMediaEntity> iterator = mediaList.iterator(); iterator.hasNext(); ) {
						mediaEntity = iterator.next();
						if (cmId == mediaEntity.cmId) {
							iterator.remove(); //根据cmId找到要删除的元素
							mediaDeleted = true;
							break;
						}
					}
				}
				if (mediaList == null || mediaList.size() == 0) {
					//mediaList为空时需要删除整个item
					needDeleteItem = true;
				}
				mainEntity.index--;
				if (mainEntity.index < 0) {
					mainEntity.index = 0;
				}
				break;
			}
		}
		if (mediaDeleted) {
			notifyPositionChanged(-1);
		}
		if (needDeleteItem) {
			//只有当该item没有动态时才删除整个item,其余只删除某条动态
			entities.remove(mainEntity);
			notifyCountChanged(-1);
		}
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	/**
	 * Rewrites nickname and avatar on every matching user entry across all loaded entities.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onModifyUserInfoEvent(ModifyUserInfoEvent event) {
		for (YingSiMainEntity entity : this.entities) {
			List<YingSiMainUserEntity> userList = entity.userList;
			if (userList != null) {
				for (YingSiMainUserEntity model : userList) {
					if (event.uId == model.uId) {
						model.nickName = event.nickName;
						model.avatar = event.avatar;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override public void onPause() {
		super.onPause();
		Logger.log("onPause: " + getUserVisibleHint() + ": " + isHidden() + ": " + VideoPlayerManager.getInstance().getState());
		adapter.stopPlayback();
	}

	/**
	 * Only the own-posts list (type 1) reacts: it reloads, reports one more post and reports the
	 * new post's media count.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onPublishYingsiSuccessEvent(PublishYingsiSuccessEvent event) {
		if (type == 1) {
			presenter.refresh();
			notifyCountChanged(1);
			YingSiMainEntity entity = event.entity;
			if (entity != null) {
				int mediaListSize = entity.getMediaListSize();
				notifyPositionChanged(mediaListSize);
			}
		}
	}

	/**
	 * The player is reset before playback restarts, and only when this fragment is both visible
	 * and on its pager page.
	 */
	@Override public void onResume() {
		super.onResume();
		Logger.log("onResume: " + getUserVisibleHint() + ": " + isHidden() + ": " + type + ": " + isOnTargetPage());
		if (getUserVisibleHint() && isOnTargetPage()) {
			VideoPlayerManager.getInstance().reset();
			adapter.startPlayback();
		}
	}

	/**
	 * Guides stay up only for this type's own page number (3, 4 or 5 for types 1, 2 or 3); any
	 * other page hides them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onShowGuideByPageEvent(ShowGuideByPageEvent event) {
		switch (type) {
			case 1:
				if (event.page != 3) {
					resetGuideState();
				}
				break;
			case 2:
				if (event.page != 4) {
					resetGuideState();
				}
				break;
			case 3:
				if (event.page != 5) {
					resetGuideState();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only the model is updated; the adapter is not notified here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onUpdateNoNoticeEvent(UpdateNoNoticeEvent event) {
		for (YingSiMainEntity entity : this.entities) {
			if (event.cId == entity.cId) {
				if (entity.status == null) {
					entity.status = new YingSiCollectStatusEntity();
				}
				entity.status.isUpdateNoNotice = event.isUpdateNoNotice;
			}
		}
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must be read before initViews, which passes guidePage and listType to the
		// adapter.
		EventBusHelper.register(this);

		viewPager = ViewPagerFinder.findParentViewPager(view);

		Bundle arguments = getArguments();
		if (null != arguments) {
			uid = arguments.getLong("b_key_uid");
			// The type defaults to 1 when no type argument is present.
			type = arguments.getInt("b_key_type", 1);
			guidePage = type == 1 ? 4 : 5;
			switch (type) {
				case 1:
					listType = 3;
					break;
				case 2:
					listType = 4;
					break;
				case 3:
					listType = 5;
					break;
				default:
					break;
			}
		}
		initViews();
		loadFirstPage();
	}

	/**
	 * An event for this list's guidePage only recomputes the footer and tips. Any other page
	 * clears the unread count of the matching cId and then refreshes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onYsContentPositionReadEvent(YsContentPositionReadEvent event) {
		if (event.page == guidePage) {
			updateEmptyView();
		} else {
			if (null == entities || entities.size() == 0) {
				return;
			}
			//单条消息点击后清除该条未读数
			for (YingSiMainEntity entity : this.entities) {
				if (event.cId == entity.cId) {
					entity.setNum(0);
				}
			}
			adapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	/**
	 * The first page goes through loadMore while pageToken is still null, so showMoreList appends
	 * it to the empty list.
	 */
	protected void loadFirstPage() {
		presenter.loadMore();
	}

	/**
	 * Exposed through PersonalFeedView as the feed type.
	 */
	@Override public int getFeedType() {
		return type;
	}

	/**
	 * Exposed through PersonalFeedView as the feed owner's id.
	 */
	@Override public long getFeedId() {
		return uid;
	}

	/**
	 * The token is stored before updateLoadMoreState reads it. An empty page adds nothing but
	 * still updates the load-more state and the footer.
	 */
	@Override public void showMoreList(List<YingSiMainEntity> data, String nextToken) {
		this.pageToken = nextToken;
		if (data != null && data.size() > 0) {
			this.entities.addAll(data);
		}
		adapter.notifyDataSetChanged();
		updateLoadMoreState();
		updateEmptyView();
	}

	/**
	 * Replaces the contents of the shared list in place, so the adapter keeps the same list, and
	 * ends the loading indicator.
	 */
	@Override public void showRefreshedList(List<YingSiMainEntity> data, String nextToken) {
		this.pageToken = nextToken;
		this.entities.clear();
		if (data != null && data.size() > 0) {
			this.entities.addAll(data);
		}
		adapter.notifyDataSetChanged();
		notifyLoading(false);
		updateLoadMoreState();
		updateEmptyView();
	}

	@Override public void onLoadMoreFailed() {
		adapter.loadMoreFail();
	}

	/**
	 * Only the loading indicator is cleared; the current list stays as it is.
	 */
	@Override public void onRefreshFailed() {
		notifyLoading(false);
	}

	/**
	 * Each time a pull ends idle or settling, the list moves on to the next tip.
	 */
	@Override public void onPullStateChanged(boolean isIdleOrSettling) {
		if (isIdleOrSettling) {
			scrollToNextUnreadAddTips();
		}
	}

	/**
	 * This can be called before the view exists, when adapter is null. initViews then picks up
	 * visibility through getUserVisibleHint.
	 */
	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.log("setUserVisibleHint " + isVisibleToUser);
		if (adapter == null) {
			return;
		}
		// The player is reset before playback starts, then videos already on screen begin playing.
		if (isVisibleToUser) {
			VideoPlayerManager.getInstance().reset();
			adapter.startPlayback();
			adapter.playVisibleVideos();
		} else {
			adapter.stopPlayback();
		}
	}
}
