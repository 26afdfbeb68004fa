package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.events.news.NewsPageEvent;
import com.bramelix.yingsi.core.sp.MessageUnreadSp;
import com.bramelix.yingsi.helpers.PageRouterHelper;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;
import com.bramelix.yingsi.util.YsOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HomeTabProvider;
import unnamed.ResourceUtils;
import unnamed.ScrollToTopAware;

/**
 * Messages tab: notices (page 0), dynamics (page 1) and reviews (page 2). The unread counts come
 * from MessageUnreadSp; a tab with unread items shows a red dot until its page is selected or
 * refreshed.
 */
public class HomeNewsFragment extends BaseLayoutFragment implements ScrollToTopAware {
    private BoxSmartTabLayout mSmartTabLayout;
    private ViewPager pagerView;
    private String[] titles;
    private List<BaseNewsFragment> pageFragments = new ArrayList<>();

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_news;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartTabLayout = view.findViewById(R.id.smart_tab_layout);
        pagerView = view.findViewById(R.id.view_pager);
        initTabs();
    }

    private void initTabs() {
        titles = new String[] {ResourceUtils.getString(R.string.news_tab_notices),
                ResourceUtils.getString(R.string.news_tab_dynamics),
                ResourceUtils.getString(R.string.news_tab_review)};

        // The add order must match the titles array.
        pageFragments.clear();
        pageFragments.add(NewsNoticesFragment.newInstance().setHomeNewsFragment(this));
        pageFragments.add(NewsDynamicsFragment.newInstance().setHomeNewsFragment(this));
        pageFragments.add(NewsYingSiFragment.newInstance().setHomeNewsFragment(this));

        mSmartTabLayout.setCustomTabView(new HomeTabProvider(getActivity()));
        pagerView.setOffscreenPageLimit(titles.length - 1);
        pagerView.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        mSmartTabLayout.setViewPager(pagerView);
        // BoxSmartTabLayout keeps its own listener for the tab style; this one is added to the
        // pager. The page has already been told it is visible (and refreshed if it had unread
        // items) when this runs, so its count can go.
        pagerView.addOnPageChangeListener(new YsOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearUnread(position);
            }
        });

        selectNewsPage(PageRouterHelper.getNewsPage());
        updateUnreadPoints();
    }

    /**
     * Pages outside 0..2 (such as -1, no request) are ignored.
     */
    private void selectNewsPage(int page) {
        if (pagerView == null || page < 0 || page >= titles.length) {
            return;
        }
        pagerView.setCurrentItem(page, false);
        PageRouterHelper.clearNewsPage();
    }

    private int getUnreadCount(int page) {
        MessageUnreadSp sp = MessageUnreadSp.getInstance();
        switch (page) {
            case 0:
                return sp.getNoticesNumber();
            case 1:
                return sp.getStatusNumber();
            default:
                return sp.getYingSiNumber();
        }
    }

    /**
     * The selected page never shows a dot: the user is looking at it.
     */
    private void updateUnreadPoints() {
        if (mSmartTabLayout == null) {
            return;
        }
        for (int page = 0; page < titles.length; page++) {
            if (page != pagerView.getCurrentItem() && getUnreadCount(page) > 0) {
                mSmartTabLayout.showUnreadRedPoint(page);
            } else {
                mSmartTabLayout.hideUnreadRedPoint(page);
            }
        }
    }

    private void clearUnread(int page) {
        MessageUnreadSp sp = MessageUnreadSp.getInstance();
        switch (page) {
            case 0:
                sp.setNoticesNumber(0);
                break;
            case 1:
                sp.setStatusNumber(0);
                break;
            default:
                sp.setYingSiNumber(0);
                break;
        }
        if (mSmartTabLayout != null) {
            mSmartTabLayout.hideUnreadRedPoint(page);
        }
    }

    public int getCurrentTabIndex() {
        return pagerView != null ? pagerView.getCurrentItem() : 0;
    }

    public int getNoticeNum() {
        return MessageUnreadSp.getInstance().getNoticesNumber();
    }

    public int getStatusNum() {
        return MessageUnreadSp.getInstance().getStatusNumber();
    }

    public int getReviewNum() {
        return MessageUnreadSp.getInstance().getYingSiNumber();
    }

    public void onNoticesRefresh() {
        clearUnread(0);
    }

    public void onDynamicsRefresh() {
        clearUnread(1);
    }

    public void onYingSiRefresh() {
        clearUnread(2);
    }

    /**
     * Tapping the messages tab again scrolls the current page to the top and refreshes it.
     */
    @Override
    public void scrollToTop() {
        if (pagerView == null) {
            return;
        }
        BaseNewsFragment page = pageFragments.get(pagerView.getCurrentItem());
        if (page.getView() != null) {
            page.onVisibleChanged(true);
        }
    }

    /**
     * The platform tells only this fragment, so every page is told too (the review page stops its
     * video while hidden). The page on screen is marked by onHide, so it refreshes once when the
     * tab comes back; the other pages refresh when selected if they have unread items. The dots
     * are redrawn from the counts stored meanwhile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUnreadPoints();
        }
        for (int index = 0; index < pageFragments.size(); index++) {
            BaseNewsFragment page = pageFragments.get(index);
            if (page.isAdded()) {
                page.onHiddenChanged(hidden);
                if (hidden && index == pagerView.getCurrentItem()) {
                    page.onHide();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPageEvent(NewsPageEvent event) {
        selectNewsPage(event.newsPage);
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        /**
         * A page restored by the fragment manager replaces the new instance in the list, so the
         * list always holds the pages on screen, each linked back to this host.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseNewsFragment page = (BaseNewsFragment) super.instantiateItem(container, position);
            page.setHomeNewsFragment(HomeNewsFragment.this);
            pageFragments.set(position, page);
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
