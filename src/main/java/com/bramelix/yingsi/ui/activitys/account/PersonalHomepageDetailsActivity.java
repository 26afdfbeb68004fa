/*
 * Shows one user's homepage: a header with avatar, name, signature and counts, a sticky tab bar,
 * and a two-page pager of that user's content and images. It also handles follow, unfollow, share,
 * remove-fan and report actions. onCreate reads the user id from the intent, builds the views and
 * pager, then starts the user-info and count requests. Their callbacks fill the header and keep
 * userInfo, statNum and the fan flags, which later clicks and EventBus events read and change. A
 * follow done here is posted as an event that this same screen also receives, so the fan count and
 * button are updated in one place.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.mine.StatNumEntity;
import com.bramelix.yingsi.core.events.SystemConfigUpdateEvent;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;
import com.bramelix.yingsi.core.events.user.FollowDisabledCalcelEvent;
import com.bramelix.yingsi.core.events.user.FollowDisabledEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageBaseFragment;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageImageFragment;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageYsFragment;
import com.bramelix.yingsi.ui.activitys.mine.EditUserInfoActivity;
import com.bramelix.yingsi.ui.activitys.mine.FansListActivity;
import com.bramelix.yingsi.ui.activitys.mine.FollowersListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.widget.ReportTypeDialog;
import com.bramelix.yingsi.ui.widget.ShareRemoveReportDialog;
import com.bramelix.yingsi.ui.widget.StickyNavLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;
import com.bramelix.yingsi.ui.widget.YsPersonHomeTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ErrorToastCallback;
import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.EventBusHelper;
import unnamed.ImageZoomHelper;
import unnamed.ListStateView;
import unnamed.OreHelper;
import unnamed.AppLog;
import unnamed.MoneyFormat;
import unnamed.ResourceUtils;
import unnamed.ToastUtil;
import unnamed.UrlRouter;
import unnamed.UserShareDialogPresenter;
import unnamed.UserInfoApi;
import unnamed.WalletApi;
import unnamed.YingSiApi;

/**
 * Personal homepage details screen.
 */

public class PersonalHomepageDetailsActivity extends BaseLayoutActivity implements ListStateView {
    /**
     * Views injected by ButterKnife; the base activity is expected to bind them before initViews,
     * which uses several of them.
     */
    @BindView(R.id.head_image_view)
    CustomImageView headImageView;
    @BindView(R.id.user_name_view)
    TextView userNameView;
    @BindView(R.id.user_signature_view)
    TextView userSignatureView;
    @BindView(R.id.edit_me_image_view)
    ImageView editMeImageView;
    @BindView(R.id.ys_number_view)
    TextView ysNumberView;
    @BindView(R.id.image_number_view)
    TextView imageNumberView;
    @BindView(R.id.fans_number_view)
    TextView fansNumberView;
    @BindView(R.id.follow_number_view)
    TextView followNumberView;
    @BindView(R.id.force_line_view)
    View forceLineView;
    @BindView(R.id.id_stickynavlayout_indicator)
    YsPersonHomeTabLayout mSmartTabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    TabNoScrollViewPager pagerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.menu_btn)
    ImageView menuBtn;
    @BindView(R.id.title_con_view)
    TextView titleConView;
    @BindView(R.id.property_layout)
    RelativeLayout propertyLayout;
    @BindView(R.id.close_recommend_friend_view)
    ImageView closeRecommendFriendView;
    @BindView(R.id.recommend_list_view)
    RecyclerView recommendListView;
    @BindView(R.id.recommend_user_layout)
    LinearLayout recommendUserLayout;
    @BindView(R.id.id_stick)
    StickyNavLayout idStick;
    @BindView(R.id.property_icon_view)
    ImageView propertyIconView;
    @BindView(R.id.property_page_btn)
    TextView propertyPageBtn;

    /**
     * Gets first chance at every touch in dispatchTouchEvent; it is created at the end of
     * onCreate, after the views and requests are set up.
     */
    private ImageZoomHelper touchHelper;

    /**
     * Id of the user shown, read from the "b_key_uid" extra; it is -1 when the extra is missing,
     * and isSelf compares it with the logged-in uid.
     */
    private long userId;
    private String[] tabTitles;
    /**
     * Shared with BoxFragmentPagerAdapter; its order (content page, then image page) must match
     * tabTitles and the page indexes used in onViewClicked.
     */
    private List<PersonalHomepageBaseFragment> fragments = new ArrayList<>();
    private BoxFragmentPagerAdapter pagerAdapter = null;

    /**
     * Local fan counter taken from the stat response and then moved by one on each matching
     * FollowUserEvent, so the shown count changes without a reload.
     */
    private int fansNum;
    private int followNum;
    private UserInfoEntity userInfo;

    /**
     * Set from userInfo and changed by the remove and unblock callbacks; it picks what menu item 1
     * does and is passed to the menu dialog.
     */
    private boolean isFansDisabled;
    private StatNumEntity statNum;

    private String avatarUrl;

    /**
     * Whether the shown user follows the viewer; it is cleared when that fan is removed and passed
     * to the menu dialog.
     */
    private boolean isMyFan;

    public static void start(Context context, long userId) {
        start(context, userId, false);
    }

    /**
     * An int force of exactly 1 blocks opening the page; any other value opens it normally.
     */
    public static void start(Context context, long userId, int force) {
        start(context, userId, force == 1);
    }

    /**
     * Checks run in order: not logged in opens login, a non-positive id shows a missing-user
     * toast, and force shows a no-permission toast. Only when all three pass is the activity
     * started with the uid extra.
     */
    public static void start(Context context, long userId, boolean force) {
        if (!LoginSp.getInstance().isLogin()) {
            LoginActivity.launch(context);
            return;
        }

        if (userId <= 0) {
            ToastUtil.show(ResourceUtils.getString(R.string.ys_user_non_exist_toast_txt));
            return;
        }

        if (force) {
            ToastUtil.show(ResourceUtils.getString(R.string.ys_no_permission_see_toast_txt));
            return;
        }

        Intent intent = new Intent(context, PersonalHomepageDetailsActivity.class);
        intent.putExtra("b_key_uid", userId);
        context.startActivity(intent);
    }

    /**
     * Personal info
     */
    private void bindUserInfo() {
        // Called by the user-info callback and again after each follow change; it does nothing
        // until the first response has arrived.
        if (userInfo == null) {
            return;
        }
        avatarUrl = userInfo.getAvatar();
        isMyFan = userInfo.getIsFans() == 1;
        isFansDisabled = userInfo.getIsFansDisabled() == 1;
        // Sets the follow or self style of the action button; the flag is 1 for following, and any
        // other value counts as not following.
        updateFollowButton(userInfo.getIsFollow() == 1);
        loadAvatar();
        userNameView.setText(userInfo.getNickName());
        titleConView.setText(userInfo.getNickName());
        String signature = userInfo.getSignature();
        userSignatureView.setText(signature);
        // An empty signature hides its line, shows the separator and asks the sticky layout to
        // measure its header again; a non-empty one keeps the views as they are.
        if (TextUtils.isEmpty(signature)) {
            userSignatureView.setVisibility(View.GONE);
            forceLineView.setVisibility(View.VISIBLE);
            idStick.updateTopViews();
        }
    }

    /**
     * Used only for the viewer's own page on resume: it reads the locally stored profile rather
     * than the server copy, so edits made in EditUserInfoActivity show up at once.
     */
    private void refreshSelfInfo() {
        avatarUrl = UserInfoSp.getInstance().getAvatar();
        loadAvatar();
        userNameView.setText(UserInfoSp.getInstance().getNickname());
        String signature = UserInfoSp.getInstance().getSignature();
        userSignatureView.setText(signature);
        if (TextUtils.isEmpty(signature)) {
            userSignatureView.setVisibility(View.GONE);
        } else {
            userSignatureView.setVisibility(View.VISIBLE);
            forceLineView.setVisibility(View.GONE);
        }

        // Called on both branches because the signature's visibility changes the header height,
        // and the sticky layout must measure it again.
        idStick.updateTopViews();
    }

    /**
     * Only the viewer's own page shows an amount on the property button; other users' pages keep
     * the follow text set by updateFollowButton.
     */
    private void refreshPropertyInfo() {
        if (isSelf()) {
            int amount = OreHelper.getExchangeableAmount();
            // A positive amount, in cents, is formatted into the label text; zero or a negative
            // amount shows the fixed zero-amount text.
            if (amount > 0) {
                String amountStuff = MoneyFormat.formatCentsToMoney(amount);
                propertyPageBtn.setText(ResourceUtils.getString(R.string.ys_property_info_x_txt, amountStuff));
            } else {
                propertyPageBtn.setText(R.string.ys_property_info_0_txt);
            }
        }
    }

    private boolean isSelf() {
        return userId == UserInfoSp.getInstance().getUid();
    }

    private void loadAvatar() {
        headImageView.loadCircle(avatarUrl);
    }

    /**
     * Content, media, fans and follow counts
     *
     * @param statNum
     */
    private void bindStatNum(StatNumEntity statNum) {
        // A null body from the stat request leaves the counters and the stored fan and follow
        // numbers unchanged.
        if (statNum == null) {
            return;
        }
        // Both numbers are kept so the fan count can later be moved by follow events and shown
        // without a new request.
        this.fansNum = statNum.getFansNum();
        this.followNum = statNum.getFollowNum();
        ysNumberView.setText(statNum.getContentNumText());
        imageNumberView.setText(statNum.getMediaNumText());
        setFansNumText(fansNum);
        setFollowNumText(statNum.getFollowNum());
    }

    /**
     * Called by the pages, which get this activity as their listener; the null check covers calls
     * made when the refresh view is not bound.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void setTabIndex(int tabIndex) {

    }

    @Override
    public void showLeftTabDot(boolean show) {

    }

    @Override
    public void showRightTabDot(boolean show) {

    }

    @Override
    public void setPageState(int state) {

    }

    /**
     * Swipe-to-refresh does not reload the header; it only asks each page to reload its own list.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshFragments();
        }
    };

    private void refreshFragments() {
        for (PersonalHomepageBaseFragment fragment : fragments) {
            fragment.refreshData();
        }
    }

    /**
     * Pull-to-refresh is allowed only when the sticky header is fully expanded, at progress
     * exactly 0. Any scroll, such as 0.01, disables it and removes the listener, so the swipe
     * gesture cannot fight the sticky scroll.
     */
    protected void onStickyScroll(float progress) {
        if (progress == 0f) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        } else {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    /**
     * If the zoom helper consumes the event, the normal dispatch to the views is skipped;
     * otherwise the touch goes through as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHelper.onTouchEvent(ev, getCurrentFragmentView())
                || super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_personal_homepage_details_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    protected void initViews() {
        // The first tab uses the app name and the second the image title, matching the fragment
        // order added below.
        tabTitles = new String[]{ResourceUtils.getString(R.string.app_name), ResourceUtils.getString(R.string.ys_image_title_txt)};
        // Each page gets the shown user's id, so userId must already be read from the intent
        // before this runs.
        fragments.add(PersonalHomepageYsFragment.newInstance(userId,
                2).setListener(this));
        fragments.add(PersonalHomepageImageFragment.newInstance(userId,
                2).setListener(this));

        pagerAdapter = new BoxFragmentPagerAdapter(getSupportFragmentManager());
        pagerView.setAdapter(pagerAdapter);
        mSmartTabLayout.setViewPager(pagerView);
        // Swiping between pages is turned off; pages change only through the tab bar or the count
        // layouts in onViewClicked.
        pagerView.setCanScroll(false);
        // Every change in scroll progress drives both the refresh gate and the collapsed title;
        // the stick-state callback is left empty.
        idStick.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean stick) {

            }

            @Override
            public void onScrollProgress(float progress) {
                onStickyScroll(progress);
                updateTitleVisibility(progress);
            }
        });

        // Pull-to-refresh starts enabled, because the header starts expanded, which matches the
        // progress-0 case of onStickyScroll.
        swipeRefreshLayout.setColorSchemeResources(R.color.color333333, R.color.color333333);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so events posted while the page loads are still
        // received; onDestroy unregisters it.
        EventBusHelper.register(this);

        userId = getIntent().getLongExtra("b_key_uid", -1);
        // Views and the pager are set up before the requests in initData, because their callbacks
        // write into these views.
        initViews();
        initData();

        touchHelper = new ImageZoomHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Re-renders the property button and shows the property icon only when the task-new flag in
     * the event is not 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAssetsChange(TaskAssetsChangeEvent event) {
        refreshPropertyInfo();
        propertyIconView.setVisibility(event.assetsBo.getIsTaskNew() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Config changes can change the exchangeable amount, so the property label is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemConfigUpdateEvent event) {
        refreshPropertyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        AppLog.logNoOp("uId = " + userId + ", myUid = " + UserInfoSp.getInstance().getUid());
        // Only a follow of the user this page shows changes its fan count and button.
        if (event.uId != userId) {
            return;
        }
        // An isFollow of 0 lowers the count and any other value raises it, e.g. 10 fans and a
        // follow event with 1 gives 11. setFansNumText shows 0 if it goes negative.
        if (event.isFollow == 0) {
            --fansNum;
        } else {
            ++fansNum;
        }
        setFansNumText(fansNum);

        // Saves the new follow flag on the cached user and rebinds it, so the button text and
        // style follow the event.
        if (userInfo != null) {
            userInfo.setIsFollow(event.isFollow);
            bindUserInfo();
        }
    }


    /**
     * Publish success
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishYingsiSuccessEvent(PublishYingsiSuccessEvent event) {
        // A successful publish closes this page.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewer's own page re-reads the stored profile each time it returns to the front, for
        // example after editing it.
        if (isSelf()) {
            // Refresh own info when returning to this page
            refreshSelfInfo();
        }
    }

    @OnClick({R.id.edit_me_image_view, R.id.ys_number_layout, R.id.image_number_layout,
            R.id.fans_number_layout, R.id.follow_number_layout, R.id.property_layout,
            R.id.back_btn, R.id.menu_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_me_image_view:
                EditUserInfoActivity.start(getContextInstance());
                break;
            case R.id.ys_number_layout:
                // Count layouts double as tab switches: index 0 is the content page and index 1
                // the image page, as built in initViews.
                pagerView.setCurrentItem(0);
                break;
            case R.id.image_number_layout:
                /**
                 * Photos
                 */
                pagerView.setCurrentItem(1);
                break;
            case R.id.fans_number_layout:
                /**
                 * Fans
                 */
                FansListActivity.startWithUid(getActivity(), userId);
                break;
            case R.id.follow_number_layout:
                /**
                 * Follow
                 */
                FollowersListActivity.startWithUid(getActivity(), userId);
                break;
            case R.id.property_layout:
                onPropertyClick();
                break;
            case R.id.back_btn:
                /**
                 * Back
                 */
                finish();
                break;
            case R.id.menu_btn:
                /**
                 * Menu
                 */
                showMenuDialog();
                break;
        }
    }

    private void onPropertyClick() {
        // The property button has two jobs: on one's own page it opens the task list, and on
        // another user's page it toggles follow.
        if (isSelf()) {
            TaskListActivity.start(getActivity());
        } else {
            // Follow or cancel
            toggleFollow(userId);
        }
    }

    /**
     * The dialog gets the current fan flags, so it reflects the state after earlier remove or
     * unblock actions on this screen.
     */
    private void showMenuDialog() {
        ShareRemoveReportDialog dialog = new ShareRemoveReportDialog(this);
        dialog.setuId(userId);
        dialog.setMyFan(isMyFan);
        dialog.setFansDisabled(isFansDisabled);
        dialog.setOnItemClickListener(new ShareRemoveReportDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onMenuItemClick(position);
            }
        });
        dialog.show();
    }

    /**
     * Positions map to share (0), remove or unblock fan (1), and report (2); item 1 unblocks when
     * the user is already a disabled fan and otherwise goes through the remove confirmation.
     */
    private void onMenuItemClick(int position) {
        switch (position) {
            case 0:
                new UserShareDialogPresenter(this).showShareDialog(userId);
                break;
            case 1:
                if (isFansDisabled) {
                    cancelDisabledFan(userId);
                } else {
                    showRemoveFanDialog(userId);
                }
                break;
            case 2:
                // Report types are fetched first; the dialog opens only from the success callback,
                // with type 1 and the shown user's id.
                requestReportTypes(1, userId);
                break;
            default:
                break;
        }
    }


    /**
     * Stores the response and binds it; statNum is later changed in place when a fan is removed.
     */
    private void loadStatNum() {
        YingSiApi.getStatNum(userId, new ErrorToastCallback<StatNumEntity>() {
            @Override
            public void onSuccess(int code, String message, StatNumEntity body) {
                statNum = body;
                bindStatNum(statNum);
            }
        });
    }

    /**
     * Only one's own page refreshes config and wallet assets; the property button is re-rendered
     * by the system-config and asset-change event subscribers above.
     */
    private void refreshTaskData() {
        if (isSelf()) {
            UrlRouter.refreshSystemConfig();
            WalletApi.refreshAssets();
        }

    }

    /**
     * Starts three requests without ordering them; each callback binds only its own part of the
     * header.
     */
    protected void initData() {
        loadUserInfo();
        loadStatNum();
        refreshTaskData();
    }

    /**
     * On success the response replaces the cached user and is bound to the header; failures are
     * handled by ErrorToastCallback.
     */
    public void loadUserInfo() {
        UserInfoApi.getUserInfo(userId, new ErrorToastCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(int code, String message, UserInfoEntity body) {
                userInfo = body;
                bindUserInfo();
            }
        });
    }

    /**
     * Finds the current page by the tag FragmentPagerAdapter gives its fragments
     * ("android:switcher:" + pager id + ":" + item id, with the default item id equal to the
     * position). Returns null when that page is not yet attached.
     */
    public View getCurrentFragmentView() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerView.getId() + ":" + pagerView.getCurrentItem());
        return f == null ? null : f.getView();
    }

    private void showReportDialog(int type, ReportTypeDataEntity reportTypeDataEntity, long uid) {
        ReportTypeDialog dialog = new ReportTypeDialog(this);
        dialog.setType(type);
        dialog.setData(reportTypeDataEntity);
        dialog.setuID(uid);
        dialog.show();
    }


    private void requestReportTypes(final int type, final long uid) {
        YingSiApi.getReportTypes(new ErrorToastCallback<ReportTypeDataEntity>() {
            @Override
            public void onSuccess(int code, String message, ReportTypeDataEntity body) {
                showReportDialog(type, body, uid);
            }
        });
    }

    /**
     * With no user info loaded yet, the user counts as not followed, so a click sends a follow
     * request.
     */
    private void toggleFollow(long uid) {
        boolean flag = userInfo != null && userInfo.getIsFollow() == 1;
        if (flag) {
            // Already following
            unfollow(uid);
        } else {
            follow(uid);
        }
    }

    /**
     * Follow
     *
     * @param uid
     */
    private void follow(long uid) {
        // On success the follow state goes through setFollowState, which updates the button and
        // posts a follow event.
        UserInfoApi.followUser(uid, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String message, FollowResultDataEntity body) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                setFollowState(1);
            }
        });
    }

    /**
     * Cancel follow
     *
     * @param uid
     */
    private void unfollow(long uid) {
        // Mirror of follow: on success it sets the follow flag to 0 and posts the matching event.
        UserInfoApi.unfollowUser(uid, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String message, FollowResultDataEntity body) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));
                setFollowState(0);
            }
        });
    }

    /**
     * Remove fans
     *
     * @param uid
     */
    private void removeFan(final long uid) {
        // The response body is not read; any success leads to the local remove-fan updates in
        // onFansDisabled.
        UserInfoApi.getUserRelationFlag(uid, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String body) {
                onFansDisabled(uid);
            }
        });
    }

    /**
     * Cancel shielding
     *
     * @param uid
     */
    private void cancelDisabledFan(final long uid) {
        // As with removeFan, success alone triggers the local unblock updates, and the body is
        // ignored.
        UserInfoApi.getUserBlockFlag(uid, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String body) {
                onFanDisabledCancelled(uid);
            }
        });
    }

    /**
     * Modify the button display status
     *
     * @param follow
     */
    private void updateFollowButton(boolean follow) {
        // One's own page always gets the edit icon and the neutral style, and its text comes from
        // refreshPropertyInfo. Other pages choose text and style from the follow flag.
        if (isSelf()) {
            editMeImageView.setVisibility(View.VISIBLE);
            propertyPageBtn.setTextColor(ResourceUtils.getColor(R.color.color666666));
            propertyPageBtn.setBackgroundResource(R.drawable.bg_follow_btn_n);
            refreshPropertyInfo();
        } else {
            editMeImageView.setVisibility(View.GONE);
            if (follow) {
                propertyPageBtn.setText(R.string.ys_follow_done_title_txt);
                propertyPageBtn.setTextColor(ResourceUtils.getColor(R.color.color666666));
                propertyPageBtn.setBackgroundResource(R.drawable.bg_follow_btn_n);
            } else {
                propertyPageBtn.setText(R.string.ys_main_follow_title_txt);
                propertyPageBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                propertyPageBtn.setBackgroundResource(R.drawable.bg_follow_btn_h);
            }
        }
        // The button layout becomes visible only after the first bind, so it does not appear
        // before the user info has loaded.
        propertyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The local userId is taken from the cached user, not the field. If no user info is loaded, it
     * stays -1 and no event is posted, although the button still changes.
     */
    private void setFollowState(int isFollow) {
        long userId = -1;
        if (userInfo != null) {
            userInfo.setIsFollow(isFollow);
            userId = userInfo.getUId();
        }
        updateFollowButton(isFollow == 1);
        if (userId > 0) {
            // This screen is subscribed too, so this event comes back to onFollowUserEvent, which
            // moves the fan count by one and rebinds the user.
            EventBusHelper.post(new FollowUserEvent(6, isFollow, userId));
        }
    }

    /**
     * Negative values show as 0, e.g. a follow count lowered from 0 to -1 shows as "0".
     */
    private void setFollowNumText(int value) {
        if (value < 0) {
            value = 0;
        }
        followNumberView.setText(String.valueOf(value));
    }

    private void setFansNumText(int value) {
        if (value < 0) {
            value = 0;
        }
        fansNumberView.setText(String.valueOf(value));
    }

    /**
     * Update the title bar content visibility
     *
     * @param progress
     */
    private void updateTitleVisibility(float progress) {
        // The collapsed title appears once the sticky scroll passes 0.14, e.g. 0.2 shows it and
        // 0.1 hides it.
        if (progress > 0.14f) {
            titleConView.setVisibility(View.VISIBLE);
        } else {
            titleConView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the remove-fan confirmation dialog
     *
     * @param uid
     */
    private void showRemoveFanDialog(final long uid) {
        // Styles the confirmation with a bold title and a red OK button; confirming calls
        // removeFan with the given uid and returns true.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.ys_remove_fan_title_txt);
        dialog.setTitleTypeface(Typeface.DEFAULT_BOLD);
        dialog.setContentRes(R.string.ys_remove_fan_message_txt);
        dialog.setOkTextRes(R.string.ys_remove_fan_btn_txt);
        dialog.setOkTextColor(ResourceUtils.getColor(R.color.colorEE415A));
        dialog.setPositiveListener(new ConfirmAction() {
            @Override
            public boolean onConfirm() {
                removeFan(uid);
                return true;
            }
        });
    }

    /**
     * Marks the user as a disabled fan after removal
     *
     * @param uid
     */
    private void onFansDisabled(long uid) {
        // A FollowDisabledEvent tells other screens about the removal before the local state
        // changes.
        ToastUtil.show(ResourceUtils.getString(R.string.follow_del_disable));
        EventBusHelper.post(new FollowDisabledEvent(uid));
        // The cached follow count is lowered by one and shown again, e.g. 5 becomes 4. The fansNum
        // field is not changed here.
        if (statNum != null) {
            statNum.setFollowNum(statNum.getFollowNum() - 1);
            setFollowNumText(statNum.getFollowNum());
        }
        // The user is marked as no longer a fan and as disabled, so the next menu opening offers
        // to unblock.
        if (userInfo != null) {
            userInfo.setIsFans(0);
            isMyFan = userInfo.getIsFans() == 1;
            userInfo.setIsFansDisabled(1);
            isFansDisabled = userInfo.getIsFansDisabled() == 1;
        }
    }

    /**
     * Clears the disabled fan state
     *
     * @param uid
     */
    private void onFanDisabledCancelled(long uid) {
        // Posts a FollowDisabledCalcelEvent for other screens after the unblock request succeeds.
        ToastUtil.show(ResourceUtils.getString(R.string.remove_black_list_successed_toast_txt));
        EventBusHelper.post(new FollowDisabledCalcelEvent(uid));

        // Clearing the flag stops menu item 1 from offering to unblock.
        if (userInfo != null) {
            userInfo.setIsFansDisabled(0);
            isFansDisabled = userInfo.getIsFansDisabled() == 1;
        }

    }

    /**
     * Pages come from the activity's fragments list, so the count and order follow that list and
     * tabTitles.
     */
    public class BoxFragmentPagerAdapter extends FragmentPagerAdapter {

        public BoxFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null, so the pager shows no pages instead of failing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored page is not built by getItem, so keep the list pointing at the attached one.
            PersonalHomepageBaseFragment page = (PersonalHomepageBaseFragment) super.instantiateItem(container, position);
            fragments.set(position, page.setListener(PersonalHomepageDetailsActivity.this));
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are taken by position from tabTitles, which has exactly the two entries set
            // in initViews.
            return tabTitles[position];
        }
    }

}
