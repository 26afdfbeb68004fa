/*
 * Builds the found screen: it loads the category list, turns each category into a
 * HomeFoundListFragment page inside a ViewPager, and shows a text tab bar plus a horizontal strip
 * of image tabs. onViewCreated calls initView, which wires the listeners and calls loadCategories;
 * a successful load calls setupCategories, which creates the pages and the image-tab adapter. The
 * ViewPager and the image strip keep each other in step: a tapped image tab moves the pager, and a
 * page change moves the strip's selection. As the app bar collapses, the search box and image
 * strip fade out while the text tabs fade in. scrollToTop and onHiddenChanged are passed on to
 * whichever page is current.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.bramelix.yingsi.core.bo.home.FoundCategoryEntity;
import com.bramelix.yingsi.core.bo.home.FoundCategoryListEntity;
import com.bramelix.yingsi.ui.activitys.home.UserSearchActivity;
import com.bramelix.yingsi.ui.activitys.home.adapter.found.FoundImageTabAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.ImageTabItem;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.ScrollToTopAware;
import unnamed.TabPagerSetup;
import unnamed.ViewPagerUtils;

public class HomeFoundFragment extends BaseLayoutFragment
        implements ScrollToTopAware {
    @BindView(R.id.toolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.found_search_container)
    View mSearchContainer;
    @BindView(R.id.image_tabs_recycler_view)
    CustomRecyclerView mImageTabRecyclerView;

    /**
     * One title per category, at the same index as its page; rebuilt on every successful load.
     */
    private String[] tabTitles;
    /**
     * Stays null until the first successful category load, so listeners that use it must check for
     * null.
     */
    private FoundImageTabAdapter imageTabAdapter;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_home_found;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Fills three arrays in parallel, indexed by category position, so title i, bundle i and class
     * i all describe page i. An empty list gives zero pages and an empty image strip.
     */
    private void setupCategories(List<FoundCategoryEntity> categories) {
        int count = categories.size();
        tabTitles = new String[count];
        Bundle[] bundles = new Bundle[count];
        List<ImageTabItem> imageTabItems = new ArrayList<>();
        Class[] classes = new Class[count];
        FoundCategoryEntity categoryEntity;
        for (int i = 0; i < count; i++) {
            categoryEntity = categories.get(i);
            tabTitles[i] = categoryEntity.getName();
            bundles[i] = new Bundle();
            // The page compares this index with the ViewPager's current item to decide whether it
            // is the visible page; it is read back in HomeFoundListFragment.parseArguments.
            bundles[i].putInt("position", i);
            bundles[i].putInt("ccid", categoryEntity.getCcId());
            imageTabItems.add(new ImageTabItem(categoryEntity.getName(), categoryEntity.getBgImage()));
            // Every page uses the same fragment class; only its bundle (position and category id)
            // differs.
            classes[i] = HomeFoundListFragment.class;
        }

        TabPagerSetup.setupTabs(getActivity(), getChildFragmentManager(), mSmartTabLayout,
                mViewPager, tabTitles, classes, bundles);

        imageTabAdapter = new FoundImageTabAdapter(imageTabItems);
        mImageTabRecyclerView.setAdapter(imageTabAdapter);
        // A tap moves the pager, and onPageSelected then updates the strip's selection, so the
        // strip is not updated here.
        imageTabAdapter.setTabListener(new FoundImageTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void initView() {
        // Matches a fully expanded app bar, where percent is 0: text tabs hidden and transparent,
        // search box shown.
        mSmartTabLayout.setAlpha(0.0f);
        mSmartTabLayout.setVisibility(View.GONE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mCustomToolbar.setDrawBottomLine(false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction collapsed, from 0 when fully expanded to 1 when fully collapsed. For
                // example, a range of 200 and an offset of -150 give 0.75, so the text tabs get
                // alpha 0.75 and the search box and strip get 0.25. Visibility changes only below
                // 0.1 or above 0.9; between those values the previous visibility is kept.
                float percent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                Logger.log("percent: " + percent);
                mSmartTabLayout.setAlpha(percent);
                mSearchContainer.setAlpha(1 - percent);
                mImageTabRecyclerView.setAlpha(1 - percent);
                if (percent < 0.1f) {
                    mSmartTabLayout.setVisibility(View.GONE);
                    mSearchContainer.setVisibility(View.VISIBLE);
                } else if (percent > 0.9f) {
                    mSmartTabLayout.setVisibility(View.VISIBLE);
                    mSearchContainer.setVisibility(View.GONE);
                }
            }
        });

        mImageTabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("onPageSelected: " + position);
                // Page events that arrive before the categories have loaded are ignored.
                if (imageTabAdapter != null) {
                    imageTabAdapter.setSelectedPosition(position);
                    mImageTabRecyclerView.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tap on the error view retries the whole category load.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        loadCategories();
    }

    /**
     * Each successful call rebuilds every tab and page from scratch. A failure shows the error
     * view, whose tap handler calls this method again.
     */
    private void loadCategories() {
        showLoading();
        DataRepository.fetchFoundCategories(new ResponseCallback<FoundCategoryListEntity>() {
            @Override
            public void onSuccess(int code, String msg, FoundCategoryListEntity data) {
                showContent();
                List<FoundCategoryEntity> moveEntities = data.getList();
                setupCategories(moveEntities);
            }

            @Override
            public void onError(Throwable e) {
                showError();
            }
        });
    }

    @Override
    public void scrollToTop() {
        // Only list pages support scroll-to-top; any other kind of page, or no page at all, is
        // ignored.
        Fragment fragment = ViewPagerUtils.findPageFragment(getChildFragmentManager(), mViewPager);
        if (fragment != null && fragment instanceof HomeFoundListFragment) {
            ((HomeFoundListFragment) fragment).scrollToTopAndRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("onHiddenChanged: " + hidden);
        // Only the current page is told about the hidden change; the other pages keep their
        // previous state.
        Fragment fragment = ViewPagerUtils.findPageFragment(getChildFragmentManager(), mViewPager);
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @OnClick({R.id.found_search_container})
    public void onViewClicks(View v) {
        switch (v.getId()) {
            case R.id.found_search_container:
                UserSearchActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first category load once the view exists.
        initView();
    }
}
