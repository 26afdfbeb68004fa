/*
 * Shows the signed-in user's own profile page: avatar, name, signature, four counters, an asset
 * line, an optional lottery entrance and two paged lists built from PersonalHomepageYsFragment.
 * onViewCreated registers for EventBus events, builds the tabs, pager and refresh wiring, then
 * requests the counters. The server result is kept in statNumEntity, which the event handlers and
 * setPageState then adjust locally and redraw. Each time the page becomes visible (onResume while
 * not hidden, or onHiddenChanged to shown) it redraws user info from UserInfoSp, asks for fresh
 * system config and assets, and re-evaluates the entrance. The scroll progress of StickyNavLayout
 * drives both the title animation and whether pull-to-refresh is allowed.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.common.widget.CustomRoundedImageView;
import com.bramelix.yingsi.core.bo.ConfigLottery;
import com.bramelix.yingsi.core.bo.ConfigLotteryIcon;
import com.bramelix.yingsi.core.bo.mine.StatNumEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.SystemConfigUpdateEvent;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;
import com.bramelix.yingsi.core.events.user.FollowDisabledEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.CollectYsEvent;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageBaseFragment;
import com.bramelix.yingsi.ui.activitys.account.fragments.PersonalHomepageYsFragment;
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.ui.activitys.home.SettingActivity;
import com.bramelix.yingsi.ui.activitys.mine.EditUserInfoActivity;
import com.bramelix.yingsi.ui.activitys.mine.FansListActivity;
import com.bramelix.yingsi.ui.activitys.mine.FollowersListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.widget.StickyNavLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;
import com.bramelix.yingsi.ui.widget.YsPersonHomeTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ErrorToastCallback;
import unnamed.EventBusHelper;
import unnamed.ListStateView;
import unnamed.Logger;
import unnamed.MoneyFormat;
import unnamed.OreHelper;
import unnamed.ResourceUtils;
import unnamed.DisplayUtils;
import unnamed.UrlRouter;
import unnamed.ViewPagerUtils;
import unnamed.WalletApi;
import unnamed.YingSiApi;

public class HomeMineFragment extends BaseLayoutFragment implements ListStateView {
    /**
     * Titles indexed by page position; getPageTitle reads it, so it must hold one entry per
     * element of fragments, which initTabsAndPager sets up as two each.
     */
    private String[] tabTitles;

    @BindView(R.id.id_stickynavlayout_viewpager)
    TabNoScrollViewPager pagerView;
    @BindView(R.id.id_stickynavlayout_indicator)
    YsPersonHomeTabLayout mSmartTabLayout;
    @BindView(R.id.head_image_view)
    CustomImageView headImageView;
    @BindView(R.id.ys_number_view)
    TextView ysNumberView;
    @BindView(R.id.collect_number_view)
    TextView collectNumberView;
    @BindView(R.id.fans_number_view)
    TextView fansNumberView;
    @BindView(R.id.id_stick)
    StickyNavLayout idStick;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.setting_btn)
    ImageView settingBtn;
    @BindView(R.id.user_name_view)
    TextView userNameView;
    @BindView(R.id.user_signature_view)
    TextView userSignatureView;
    @BindView(R.id.force_line_view)
    View forceLineView;
    @BindView(R.id.edit_me_image_view)
    ImageView editMeImageView;
    @BindView(R.id.property_icon_view)
    ImageView propertyIconView;
    @BindView(R.id.property_page_btn)
    TextView propertyPageBtn;
    @BindView(R.id.entrance_view)
    CustomRoundedImageView entranceView;
    @BindView(R.id.follow_number_view)
    TextView followNumberView;


    /**
     * Page fragments in pager order. The adapter reads from this list, and instantiateItem
     * replaces entries with the instances the FragmentManager actually attaches, so refresh and
     * pull-state broadcasts reach the live pages.
     */
    private List<PersonalHomepageBaseFragment> fragments = new ArrayList<>();
    private BoxFragmentPagerAdapter pagerAdapter = null;
    /**
     * Read once in onViewCreated, before any scroll callback can call applyTitleScale.
     */
    private int screenWidth;

    /**
     * Last counters from the server; null until the first successful request. Every local
     * adjustment checks for null, so events that arrive earlier are ignored.
     */
    private StatNumEntity statNumEntity;

    /**
     * Kept as a field so updateRefreshState can detach and reattach the same instance. A pull
     * reloads the counters and asks every page to reload its data.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestStatNum();
            refreshPageFragments();
        }
    };

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_mine;
    }

    /**
     * Needs bound views, so it runs from onViewCreated after super; calling it a second time would
     * append two more pages to fragments.
     */
    protected void initTabsAndPager() {
        tabTitles = new String[]{
                ResourceUtils.getString(R.string.app_name, new Object[0]),
                ResourceUtils.getString(R.string.ys_image_title_txt, new Object[0])
        };

        // Both pages list content for the current uid, and the second argument (1 and 3) selects
        // what each page shows. This fragment is registered as their ListStateView, so the pages
        // can drive the refresh spinner, tab dots and content count.
        fragments.add(PersonalHomepageYsFragment.newInstance(UserInfoSp.getInstance().getUid(), 1).setListener(this));
        fragments.add(PersonalHomepageYsFragment.newInstance(UserInfoSp.getInstance().getUid(), 3).setListener(this));

        pagerAdapter = new BoxFragmentPagerAdapter(getChildFragmentManager());
        pagerView.setAdapter(pagerAdapter);
        mSmartTabLayout.setViewPager(pagerView);
        // Swiping between pages is off; pages change through tab clicks or through the counter
        // layouts in onViewClicked.
        pagerView.setCanScroll(false);
        mSmartTabLayout.setOnTabItemClickListener(new YsPersonHomeTabLayout.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View view, int position, boolean isLeft) {
                // Every page, not just the one on screen, is told which side of the tab bar was
                // tapped.
                for (PersonalHomepageBaseFragment fragment : fragments) {
                    fragment.onPullStateChanged(isLeft);
                }
            }
        });
        idStick.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onScrollProgress(float alpha) {
                // The same progress value feeds both the title animation and the pull-to-refresh
                // gate.
                applyTitleScale(alpha);
                updateRefreshState(alpha);
            }

            @Override
            public void onStickStateChanged(boolean isStick) {

            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.color333333, R.color.color333333);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        mSmartTabLayout.setRightIconN(R.drawable.public_icon_collect);
        mSmartTabLayout.setRightIconS(R.drawable.public_icon_collect_s);
        mSmartTabLayout.setRightTextResId(R.string.ys_collec_title_txt);

        // Sets the asset line from locally held data before any TaskAssetsChangeEvent arrives.
        updatePropertyText();
    }


    protected void loadData() {
        requestStatNum();
    }

    /**
     * Adjusts the collect count by one per event instead of refetching; events that come before
     * the first stat load are dropped because statNumEntity is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectYsEvent(CollectYsEvent event) {
        if (statNumEntity != null) {
            if (event.isCollect) {
                statNumEntity.setCollectNum(statNumEntity.getCollectNum() + 1);
            } else {
                statNumEntity.setCollectNum(statNumEntity.getCollectNum() - 1);
            }
            showCollectNumber(statNumEntity.getCollectNum());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAssetsChange(TaskAssetsChangeEvent event) {
        updatePropertyText();
        // The icon beside the asset line is shown whenever the event's isTaskNew flag is non-zero.
        propertyIconView.setVisibility(event.assetsBo.getIsTaskNew() == 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemConfigUpdateEvent event) {
        updatePropertyText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowDisabledEvent(FollowDisabledEvent event) {
        if (statNumEntity != null) {
            // Each such event lowers the fans count by one.
            statNumEntity.setFansNum(statNumEntity.getFansNum() - 1);
            showFansNumber(statNumEntity.getFansNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        if (statNumEntity != null) {
            // Only an isFollow of exactly 1 counts as a follow; any other value is treated as an
            // unfollow.
            if (event.isFollow == 1) {
                statNumEntity.setFollowNum(statNumEntity.getFollowNum() + 1);
            } else {
                statNumEntity.setFollowNum(statNumEntity.getFollowNum() - 1);
            }
            showFollowNumber(statNumEntity.getFollowNum());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Looks up the page currently shown in the pager through the child FragmentManager. If no
        // page is found, nothing below runs, including the user-info refresh.
        Fragment page = ViewPagerUtils.findPageFragment(getChildFragmentManager(), pagerView);
        Logger.log("onHiddenChanged: " + hidden + "; page:" + page);
        if (page != null) {
            // Passes the hidden state down so the shown page knows whether it is visible.
            page.setUserVisibleHint(!hidden);
            if (!hidden) {
                refreshUserInfo();
                reportPageShow();
                refreshEntrance();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        requestStatNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only the displayed counters are zeroed. statNumEntity keeps its old values until the
        // next successful request, for example one started by onLoginSuccessEvent.
        showYsNumber(0);
        showCollectNumber(0);
        showFansNumber(0);
        showFollowNumber(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while the fragment is hidden; onHiddenChanged covers the moment it is shown
        // again.
        if (!isHidden()) {
            refreshUserInfo();
            reportPageShow();
            refreshEntrance();
        }
    }

    @OnClick({R.id.edit_me_image_view, R.id.ys_number_layout, R.id.fans_number_layout, R.id.follow_number_layout,
            R.id.property_page_btn, R.id.collect_number_layout, R.id.setting_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_me_image_view: {
                EditUserInfoActivity.start(getContext());
                break;
            }
            case R.id.ys_number_layout: {
                // The ys and collect counters switch pages instead of opening screens: 0 is the
                // first page and 1 the second.
                pagerView.setCurrentItem(0);
                break;
            }
            case R.id.collect_number_layout: {
                pagerView.setCurrentItem(1);
                break;
            }
            case R.id.fans_number_layout: {
                FansListActivity.start(getContext());
                break;
            }
            case R.id.follow_number_layout: {
                FollowersListActivity.start(getContext());
                break;
            }
            case R.id.setting_btn: {
                SettingActivity.start(getContext());
                break;
            }
            case R.id.property_page_btn: {
                TaskListActivity.start(getActivity());
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        // Cached for the centring math in applyTitleScale.
        screenWidth = DisplayUtils.getScreenWidth();
        initTabsAndPager();
        loadData();
    }

    /**
     * Null data leaves the views unchanged.
     */
    private void bindStatNum(StatNumEntity statNumEntity) {
        if (statNumEntity != null) {
            showYsNumber(statNumEntity.getContentNum());
            showCollectNumber(statNumEntity.getCollectNum());
            showFansNumber(statNumEntity.getFansNum());
            showFollowNumber(statNumEntity.getFollowNum());
        }
    }

    private void showFansNumber(int fansNum) {
        fansNumberView.setText(String.valueOf(fansNum));
    }

    private void showFollowNumber(int followNum) {
        followNumberView.setText(String.valueOf(followNum));
    }

    private void showYsNumber(int contentNum) {
        ysNumberView.setText(String.valueOf(contentNum));
    }

    private void showCollectNumber(int collectNum) {
        collectNumberView.setText(String.valueOf(collectNum));
    }

    /**
     * Returns null when no page is found or the page has no view yet.
     */
    public View getCurrentPageView() {
        Fragment page = ViewPagerUtils.findPageFragment(getChildFragmentManager(), pagerView);
        return page != null ? page.getView() : null;
    }

    private void refreshPageFragments() {
        for (PersonalHomepageBaseFragment fragment : fragments) {
            fragment.refreshData();
        }
    }

    private void refreshEntrance() {
        // The entrance is hidden unless a lottery config exists, its status is non-zero and it has
        // an icon. Only then does the icon load, and a click opens the config's url in
        // BrowserActivity. This runs on each page show, so config changes take effect then.
        final ConfigLottery lottery = SystemConfigSp.getInstance().getLottery();
        if (lottery == null) {
            entranceView.setVisibility(View.GONE);
        } else {
            if (lottery.getStatus() == 0) {
                entranceView.setVisibility(View.GONE);
            } else {
                final ConfigLotteryIcon icon = lottery.getIcon();
                if (icon == null) {
                    entranceView.setVisibility(View.GONE);
                } else {
                    entranceView.setVisibility(View.VISIBLE);
                    entranceView.load(icon.getUrlImage());
                    entranceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowserActivity.start(getActivity(), lottery.getUrl());
                        }
                    });
                }
            }
        }
    }

    /**
     * Logs a random id for each show, then asks for fresh system config and wallet assets.
     */
    private void reportPageShow() {
        Logger.log("onPageShow: " + UUID.randomUUID().toString());

        UrlRouter.refreshSystemConfig();
        WalletApi.refreshAssets();

    }

    private void updatePropertyText() {
        // The amount is in cents, as formatCentsToMoney implies. A positive amount, for example
        // 1250, is formatted by MoneyFormat and inserted into the template. Zero or a negative
        // amount shows the fixed string resource instead.
        int exchangeMoney = OreHelper.getExchangeableAmount();
        if (exchangeMoney > 0) {
            String money = MoneyFormat.formatCentsToMoney(exchangeMoney);
            propertyPageBtn.setText(String.format("总资产≈%s元", money));
        } else {
            propertyPageBtn.setText(R.string.ys_property_info_0_txt);
        }
    }

    private void refreshUserInfo() {
        loadAvatar();
        userNameView.setText(UserInfoSp.getInstance().getNickname());

        final String signature = UserInfoSp.getInstance().getSignature();
        userSignatureView.setText(signature);
        // With no signature, the signature line is hidden and a separator view is shown in its
        // place; with a signature, the reverse.
        if (TextUtils.isEmpty(signature)) {
            userSignatureView.setVisibility(View.GONE);
            forceLineView.setVisibility(View.VISIBLE);
        } else {
            userSignatureView.setVisibility(View.VISIBLE);
            forceLineView.setVisibility(View.GONE);
        }
        // Which of the two views is shown changes, so the sticky layout is told to update its top
        // views afterwards.
        idStick.updateTopViews();
    }

    private void loadAvatar() {
        headImageView.loadCircle(UserInfoSp.getInstance().getAvatar());
    }

    /**
     * The result replaces statNumEntity wholesale, which discards any local adjustments; failures
     * are left to ErrorToastCallback.
     */
    private void requestStatNum() {
        YingSiApi.getStatNum(UserInfoSp.getInstance().getUid(), new ErrorToastCallback<StatNumEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, StatNumEntity data) {
                statNumEntity = data;
                bindStatNum(statNumEntity);
            }
        });
    }

    /**
     * Text size runs linearly from 22sp at alpha 0 to 16sp at alpha 1. For example, alpha 0.5
     * gives 16 + 6 × 0.5 = 19sp.
     */
    protected void applyTitleScale(float alpha) {
        int titleSpMin = 16;
        int titleSpMax = 22;
        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSpMin + (titleSpMax - titleSpMin) * (1f - alpha));

        // 应用标题偏移
        int startLeftMargin = ((RelativeLayout.LayoutParams) userNameView.getLayoutParams()).leftMargin;
        int titleWidth = userNameView.getWidth();
        // Distance from the title's laid-out position to the horizontal centre. With screenWidth
        // 1080, a width of 300 and a left margin of 40, centerOffset = (1080 − 300)/2 − 40 = 350,
        // so at alpha 0.5 the title shifts by 175px.
        int centerOffset = (screenWidth - titleWidth) / 2 - startLeftMargin;
        userNameView.setTranslationX(centerOffset * alpha);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void setTabIndex(int index) {

    }

    /**
     * Pull-to-refresh works only while the header is fully expanded (alpha exactly 0). Any scroll
     * disables it and removes the listener, so a refresh cannot start mid-collapse.
     */
    protected void updateRefreshState(float alpha) {
        if (alpha == 0) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        } else {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public void showLeftTabDot(boolean show) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.showUnreadPointLeftView(show);
        }
    }

    @Override
    public void showRightTabDot(boolean show) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.showUnRedPointRightView(show);
        }
    }

    @Override
    public void setPageState(int dataSize) {
        if (statNumEntity != null) {
            statNumEntity.setContentNum(statNumEntity.getContentNum() + dataSize);
            showYsNumber(statNumEntity.getContentNum());
        }
    }

    /**
     * A non-static inner class, because it reads the outer fragments list and tabTitles.
     */
    public class BoxFragmentPagerAdapter extends FragmentPagerAdapter {

        public BoxFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 if fragments is null.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored page is not built by getItem, so keep the list pointing at the attached one.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PersonalHomepageYsFragment) {
                // Registers this fragment as the listener on the restored instance, so callbacks
                // still reach it.
                fragments.set(position, ((PersonalHomepageYsFragment) item).setListener(HomeMineFragment.this));
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
