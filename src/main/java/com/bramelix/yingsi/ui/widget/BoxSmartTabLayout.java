/*
 * Tab strip that enlarges and bolds the selected tab's text and resets the other tabs, and that
 * shows or hides a red dot on a tab. The tab count is read from the pager's adapter in
 * setViewPager. Until then the selection handler styles no tabs and no red dot can be found.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.util.YsOnPageChangeListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import unnamed.AppLog;

public class BoxSmartTabLayout extends SmartTabLayout {

    /**
     * Sizes are in sp and applied with COMPLEX_UNIT_SP on each page selection; changing them
     * restyles the tabs only at the next selection.
     */
    private int mSelectedTextSize = 20;
    private int mNormalTextSize = 18;
    private int mTabCount;

    public BoxSmartTabLayout(Context context) {
        this(context, null);
    }

    public BoxSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoxSmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnPageChangeListener(new YsOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every tab below mTabCount is restyled, so the previously selected tab returns to
                // normal size and weight.
                for (int i = 0; i < mTabCount; i++) {

                    TextView tab = getTabView(i);
                    if (i == position) {
                        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
                        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize);
                        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        });
    }

    /**
     * 获取文字大小(未选中).
     */
    public int getNormalTextSize() {
        return mNormalTextSize;
    }

    /**
     * 获取文字大小(选中).
     */
    public int getSelectedTextSize() {
        return mSelectedTextSize;
    }

    /**
     * 获取tabView.
     */
    public TextView getTabView(int currentItem) {
        // Every tab view is expected to be a TabItemView; the cast throws otherwise.
        TabItemView tabAt = (TabItemView) getTabAt(currentItem);
        return tabAt.getTextTab();
    }

    private ImageView getUnreadRedPointView(int position) {
        // Returns null for a position at or beyond the tab count, or for a tab that is not a
        // TabItemView.
        if (position < mTabCount) {
            View tabAt = getTabAt(position);
            if (tabAt instanceof TabItemView) {
                TabItemView tabItemView = (TabItemView) tabAt;
                return tabItemView.getNewsTipsView();
            }
        }
        return null;
    }

    /**
     * 隐藏未读消息的红点.
     */
    public void hideUnreadRedPoint(int position) {
        AppLog.logNoOp("hideUnreadRedPoint() - position = " + position);
        // The position must name an existing TabItemView tab; otherwise there is no view to hide.
        getUnreadRedPointView(position).setVisibility(View.GONE);
    }

    /**
     * 设置文字大小(未选中).
     */
    public void setNormalTextSize(int normalTextSize) {
        mNormalTextSize = normalTextSize;
    }

    /**
     * 设置文字大小(选中).
     */
    public void setSelectedTextSize(int selectedTextSize) {
        mSelectedTextSize = selectedTextSize;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        // The pager must already have an adapter. The count taken here is the one later loops use,
        // so pages added afterwards are not included.
        mTabCount = viewPager.getAdapter().getCount();
    }

    /**
     * 显示未读消息的红点.
     */
    public void showUnreadRedPoint(int position) {
        getUnreadRedPointView(position).setVisibility(View.VISIBLE);
    }
}
