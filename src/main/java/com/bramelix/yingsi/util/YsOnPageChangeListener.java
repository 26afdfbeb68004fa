package com.bramelix.yingsi.util;

import android.support.v4.view.ViewPager;

/**
 * A page change listener with empty methods; override only what is needed.
 */
public abstract class YsOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
