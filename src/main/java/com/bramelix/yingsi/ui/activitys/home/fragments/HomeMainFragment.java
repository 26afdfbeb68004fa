/*
 * Builds a two-page tabbed home screen. Once the view exists, it registers for events, creates the
 * two page fragments, gives them to a pager adapter and links the tab strip to the pager. Tab
 * taps, event-bus messages and topic routing all act on the pager's current item, and a switch to
 * index 1 while logged out opens the login screen instead. A "more" button opens a popup over a
 * full-window dimming mask, and from that popup a QR scan can start, whose result returns through
 * onActivityResult. The adapter reads pageFragments and titles by the same index, so both must
 * hold the pages in the same order.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.TopicPageEvent;
import com.bramelix.yingsi.core.events.publish.YingsiPostStatusChangeEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.helpers.PageRouterHelper;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.QRCodeScanActivity;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import unnamed.Logger;
import unnamed.EventBusHelper;
import unnamed.ResourceUtils;
import unnamed.ToastUtil;
import unnamed.ViewPagerUtils;
import unnamed.ScrollToTopAware;
import unnamed.MoreOperatePopup;
import unnamed.HomeTabProvider;

public class HomeMainFragment extends BaseLayoutFragment implements ScrollToTopAware {
    /**
     * Tab titles, filled in initTabs in the same order as pageFragments and read by getPageTitle.
     */
    private String[] titles;
    @BindView(R.id.smart_tab_layout)
    BoxSmartTabLayout mSmartTabLayout;
    @BindView(R.id.view_pager)
    TabNoScrollViewPager pagerView;
    @BindView(R.id.more_operate_layout)
    RelativeLayout moreOperateLayout;
    @BindView(R.id.more_operate_view)
    ImageView moreOperateView;
    /**
     * Pages by pager index; the adapter may replace an entry with the fragment it actually
     * attached.
     */
    private List<HomeYingSiBaseFragment> pageFragments = new ArrayList<>();
    private YSFragmentPagerAdapter pagerAdapter = null;
    /**
     * The dimming mask currently on the decor view, or null when none is shown.
     */
    private FrameLayout popupLayout;

    /**
     * Switches to pageIndex, except that index 1 while logged out opens the login screen and
     * leaves the pager where it was; for example, when not logged in, index 0 switches and index 1
     * launches login.
     */
    private void selectPage(int pageIndex) {
        if (LoginSp.getInstance().isLogin()) { //当已经登陆时, 才可以切到关注页面
            pagerView.setCurrentItem(pageIndex);
        } else {
            if (pageIndex != 1) {
                pagerView.setCurrentItem(pageIndex);
                return;
            }
            LoginActivity.launch(getActivity()); //否则跳转到登陆界面
        }
    }

    /**
     * Only indexes 0 and 1 are accepted; any other index, or a call before the pager is bound, is
     * ignored and leaves the pending topic page uncleared.
     */
    private void selectTopicPage(int indexPage) {
        if (pagerView == null) {
            return;
        }
        if (indexPage < 0 || indexPage > 1) {
            return;
        }
        pagerView.setCurrentItem(indexPage, false);
        // Cleared only after a successful switch, so the routed request is not applied again.
        PageRouterHelper.clearTopicPage();
    }

    private void showMoreMenu() {
        // The mask goes on before the popup shows and comes off in the dismiss listener.
        addPopupMask();
        MoreOperatePopup operatePopup = new MoreOperatePopup(getContext());
        operatePopup.showAtView(moreOperateView);
        operatePopup.setDismissListener(new MoreOperatePopup.DismissListener() {
            @Override
            public void onDismiss() {
                // When logged out, the login screen opens as well.
                removePopupMask();
                if (!LoginSp.getInstance().isLogin()) {
                    LoginActivity.launch(getContext());
                }
            }
        });
        // The scan option only starts the scanner; its result arrives later in onActivityResult.
        operatePopup.setScanListener(new MoreOperatePopup.ScanListener() {
            @Override
            public void onScanClick() {
                openScanner();
            }
        });
    }

    /**
     * Covers the whole window with a colored FrameLayout added straight to the activity's decor
     * view, so it sits above this fragment's own layout.
     */
    private void addPopupMask() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();

        FrameLayout emptyLayout = new FrameLayout(getActivity());
        emptyLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorPopWindowBg));
        decorView.addView(emptyLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupLayout = emptyLayout;
    }

    /**
     * Removes the mask from whatever parent holds it and forgets it; when no mask is shown the
     * call does nothing.
     */
    private void removePopupMask() {
        if (popupLayout != null) {
            ViewGroup parent = (ViewGroup) popupLayout.getParent();
            parent.removeView(popupLayout);
            popupLayout = null;
        }
    }

    private void openScanner() {
        // Built for the support fragment so the scan result is delivered to this fragment's
        // onActivityResult; capture runs in QRCodeScanActivity and accepts only QR codes.
        IntentIntegrator builder = IntentIntegrator.forSupportFragment(this);
        builder.setCaptureActivity(QRCodeScanActivity.class);
        builder.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        builder.initiateScan();
    }

    /**
     * Jumps to index 0 without animation and hides the red dot on tab 1; called after a logout
     * event.
     */
    private void resetToHotTab() {
        if (pagerView.getCurrentItem() != 0) {
            pagerView.setCurrentItem(0, false);
        }
        //隐藏未读小红点
        hideUnreadPoint(1);
    }

    @Override
    public void scrollToTop() {
        // Tells every page whether it is the current one: with the pager on index 0, page 0 gets
        // true and page 1 gets false.
        for (int index = 0; index < pageFragments.size(); index ++) {
            pageFragments.get(index).setPageSelected(index == pagerView.getCurrentItem());
        }
    }

    /**
     * Both red-dot methods do nothing when the tab strip is not bound.
     */
    public void showUnreadPoint(int index) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.showUnreadRedPoint(index);
        }
    }

    public void hideUnreadPoint(int index) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.hideUnreadRedPoint(index);
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_main;
    }

    protected void initTabs() {
        HomeTabProvider tabProvider = new HomeTabProvider(getActivity());
        mSmartTabLayout.setCustomTabView(tabProvider);

        titles = new String[] {ResourceUtils.getString(R.string.ys_main_hot_title_txt),
                ResourceUtils.getString(R.string.ys_main_follow_title_txt)};

        // The order here fixes the tab indexes used everywhere else: 0 for the list page, 1 for
        // the follow page.
        pageFragments.add(HomeYingSiListFragment.newInstance(1).setMainFragment(this));
        pageFragments.add(HomeFollowFragment.newInstance(2).setMainFragment(this));
        pagerAdapter = new YSFragmentPagerAdapter(getChildFragmentManager());
        pagerView.setAdapter(pagerAdapter);

        mSmartTabLayout.setViewPager(pagerView);

        tabProvider.setOnTabClickListener(new HomeTabProvider.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Every page gets the same flag, true when the tapped tab is already current (a
                // re-tap) and false when moving to another tab.
                for (HomeYingSiBaseFragment pageFragment: pageFragments) {
                    pageFragment.setPageHidden(pagerView.getCurrentItem() == position);
                }
                // selectPage may open the login screen instead of switching.
                selectPage(position);
            }
        });

        moreOperateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    protected void initExtras() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not a scan, so other results
        // fall through; empty contents, such as from a cancelled scan, show nothing.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            ToastUtil.show("扫描结果 = " + result.getContents());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so the subscription lasts only as long
        // as the view.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to the page currently shown, so that page's visibility hint
        // follows this fragment's.
        Fragment pageFragment = ViewPagerUtils.findPageFragment(getChildFragmentManager(), pagerView);
        Logger.log("onHiddenChanged: " + hidden + "; page:" + pageFragment);
        if (pageFragment != null) {
            pageFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        resetToHotTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicPageEvent(TopicPageEvent event) {
        int topicPage = event.topicPage;
        selectTopicPage(topicPage);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);

        initTabs();
        initExtras();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYingsiPostStatusChangeEvent(YingsiPostStatusChangeEvent event) {
        // Moves to index 1 without animation, whatever the login state.
        int currentItem = pagerView.getCurrentItem();
        if (currentItem != 1) {
            pagerView.setCurrentItem(1, false);
        }
    }

    /**
     * Returns null when the pager has no current page fragment or that fragment has no view yet.
     */
    public View getCurrentPageView() {
        Fragment pageFragment = ViewPagerUtils.findPageFragment(getChildFragmentManager(), pagerView);
        return pageFragment != null ? pageFragment.getView() : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Serves the fragments already in pageFragments rather than building new ones; the count is 0
     * while the list is null.
     */
    public class YSFragmentPagerAdapter extends FragmentPagerAdapter {

        public YSFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments != null ? pageFragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored page is not built by getItem, so keep the list pointing at the attached one.
            HomeYingSiBaseFragment page = (HomeYingSiBaseFragment) super.instantiateItem(container, position);
            // The restored page is also given this fragment as its main fragment before it
            // replaces the list entry.
            pageFragments.set(position, page.setMainFragment(HomeMainFragment.this));
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so titles must have at least as many entries as
            // pageFragments.
            return titles[position];
        }
    }
}
