/*
 * A ViewPager that pages by swipe only while its isCanScroll flag is true and LoginSp reports a
 * logged-in user; otherwise both touch hooks return false before reaching ViewPager, so it neither
 * takes touches from its children nor pages.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bramelix.yingsi.core.sp.LoginSp;

public class TabNoScrollViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public TabNoScrollViewPager(Context context) {
        super(context);
    }

    public TabNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit order means LoginSp is only queried when scrolling is enabled, and because
        // login is read on every event, logging in or out changes swiping at once without any call
        // to setCanScroll.
        return isCanScroll && isLogin() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && isLogin() && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    private boolean isLogin() {
        return LoginSp.getInstance().isLogin();
    }
}
