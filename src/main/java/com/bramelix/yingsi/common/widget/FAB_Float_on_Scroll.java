package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FAB_Float_on_Scroll extends FloatingActionButton.Behavior {
    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in layout XML.
     */
    public FAB_Float_on_Scroll(Context context, AttributeSet attrs) { }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted; accepting is what makes onNestedScroll get
        // called.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int marginBottom = layoutParams.bottomMargin;
            final int fabBottomMargin = marginBottom;
            // Scrolling down slides the button off-screen by its height plus its bottom margin.
            // For example, 56 px + 16 px = 72 px.
            child.animate().translationY(child.getHeight() + fabBottomMargin).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            // Scrolling up brings it back to its resting place.
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }
}
