/*
 * Shows two TaskBillingListFragment pages, created with 1 and 2, in a ViewPager whose tab strip is
 * inflated into the toolbar. launch passes an is_rmb flag. onCreate builds the views and, on a
 * fresh start with that flag set, selects the second page. The inner adapter reads the outer
 * fragments list and titles array, so both are filled in matching order before the adapter is
 * attached to the pager.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskBillingListFragment;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeTabProvider;

/**
 * 矿石/红包明细
 */
public class TaskBillingListActivity extends BasePostActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Not bound by Butter Knife: it lives in the layout added to the toolbar, so setupViews looks
     * it up there.
     */
    BoxSmartTabLayout smartTabLayout;

    private List<BaseLayoutFragment> fragments = new ArrayList<>();
    private YSFragmentPagerAdapter pagerAdapter = null;
    private String[] titles;

    public static void launch(Context context, boolean isShowRmb) {
        Intent intent = new Intent(context, TaskBillingListActivity.class);
        intent.putExtra("is_rmb", isShowRmb);
        context.startActivity(intent);
    }

    private void setupViews() {
        CustomToolbar toolbar = getToolbar();
        // Inflated with attachToRoot false so the toolbar supplies layout params, then added to
        // the toolbar explicitly on the next line.
        View customTabLayout = getLayoutInflater().inflate(R.layout.task_billing_title_tabs, toolbar, false);
        toolbar.addView(customTabLayout);
        smartTabLayout = customTabLayout.findViewById(R.id.smart_tab_layout);
        smartTabLayout.setCustomTabView(new HomeTabProvider(getActivity(), 17));
        smartTabLayout.setSelectedTextSize(17);
        smartTabLayout.setNormalTextSize(17);
        // Titles are indexed by page position, so their order must match the fragments added
        // below.
        titles = new String[] {"矿石明细", "红包明细"};

        // Cleared first so a repeated setup cannot leave more than two pages.
        fragments.clear();
        fragments.add(TaskBillingListFragment.newInstance(1));
        fragments.add(TaskBillingListFragment.newInstance(2));
        pagerAdapter = new YSFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        smartTabLayout.setViewPager(mViewPager);
    }

    public class YSFragmentPagerAdapter extends FragmentPagerAdapter {

        public YSFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Runs only on a fresh start, so a page restored from saved state is not overridden. Index
        // 1 is the second page, the red-packet one.
        if (savedInstanceState == null && getIntent().getBooleanExtra("is_rmb", false)) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_task_billing_list;
    }

}
