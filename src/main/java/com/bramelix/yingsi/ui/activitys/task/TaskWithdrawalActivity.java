/*
 * Shows two withdrawal pages in a swipeable pager, with a tab strip that sits inside the toolbar.
 * `onCreate` first adds a right-hand toolbar text menu that opens the withdrawal record list. It
 * then calls `setupTabs`, which fills the shared `fragments` and `titles` arrays. The inner
 * adapter reads those arrays by position, so both must stay in the same order. On a fresh start,
 * an `is_rmb` extra of true switches the pager to the second page.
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
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskWithdrawalIntegralFragment;
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskWithdrawalRedpacketFragment;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeTabProvider;

public class TaskWithdrawalActivity extends BasePostActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Not bound by ButterKnife, because the tab strip lives in a layout inflated into the toolbar;
     * `setupTabs` assigns it.
     */
    BoxSmartTabLayout tabLayout;

    /**
     * Index 0 is the integral page and index 1 the red packet page; `onCreate` relies on index 1
     * when `is_rmb` is set.
     */
    private List<BaseLayoutFragment> fragments = new ArrayList<>();
    private String[] titles;

    private YSFragmentPagerAdapter pagerAdapter = null;

    /**
     * Passing `isRmb` true makes the screen open on the second tab instead of the first.
     */
    public static void launch(Context context, boolean isRmb) {
        Intent intent = new Intent(context, TaskWithdrawalActivity.class);
        intent.putExtra("is_rmb", isRmb);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_task_withdrawal;
    }

    /**
     * Uses `mViewPager`, so it must run only after the view bindings have been filled in.
     */
    private void setupTabs() {
        CustomToolbar toolbar = getToolbar();
        // Inflated with the toolbar as parent but not attached, so the toolbar's layout params
        // apply; `addView` then attaches it.
        View view = getLayoutInflater().inflate(R.layout.task_billing_title_tabs, toolbar, false);
        toolbar.addView(view);
        tabLayout = view.findViewById(R.id.smart_tab_layout);
        // The same size of 17 is given to the tab provider and to the selected and normal text, so
        // switching tabs does not change the text size.
        tabLayout.setCustomTabView(new HomeTabProvider(getActivity(), 17));
        tabLayout.setSelectedTextSize(17);
        tabLayout.setNormalTextSize(17);

        titles = new String[]{"矿石提现","红包提现"};
        // Clearing first prevents a repeated call from adding a second pair of fragments.
        fragments.clear();
        fragments.add(new TaskWithdrawalIntegralFragment());
        fragments.add(new TaskWithdrawalRedpacketFragment());
        pagerAdapter = new YSFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The tab strip is given the pager after the adapter is set, so it can read the page count
        // and titles.
        tabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomToolbar toolbar = getToolbar();
        toolbar.addRightTextMenu("记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskWithdrawalRecordListActivity.launch(v.getContext());
            }
        });
        setupTabs();
        // After recreation the pager restores its own page, so the extra is honoured only when
        // there is no saved state.
        if(savedInstanceState == null && getIntent().getBooleanExtra("is_rmb", false)) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Serves pages straight from the outer `fragments` list and `titles` array.
     * `FragmentPagerAdapter` calls `getItem` only for positions whose fragment the manager does
     * not already hold.
     */
    public class YSFragmentPagerAdapter extends FragmentPagerAdapter {
        public YSFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed like `fragments`, so the two must have the same length.
            return titles[position];
        }
    }
}
