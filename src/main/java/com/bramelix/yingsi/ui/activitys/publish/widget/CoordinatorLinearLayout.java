package com.bramelix.yingsi.ui.activitys.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout of a top view (the crop preview) above a {@link CoordinatorRecyclerView}.
 * Dragging the list up first scrolls this layout until only topViewHeight of the top view is left;
 * dragging down with the list at its top scrolls it back.
 */
public class CoordinatorLinearLayout extends LinearLayout implements CoordinatorRecyclerView.CoordinatorListener {
    private int topViewHeight;

    public CoordinatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param topViewHeight   how much of the top view stays when collapsed (it lies under the top bar)
     * @param bottomBarHeight height of the bar below; the scroll range does not depend on it
     */
    public void setTopViewParam(int topViewHeight, int bottomBarHeight) {
        this.topViewHeight = topViewHeight;
    }

    private int getMaxScroll() {
        View topView = getChildAt(0);
        if (topView == null) {
            return 0;
        }
        return Math.max(0, topView.getHeight() - topViewHeight);
    }

    @Override
    public int onPreScroll(int dy, boolean listCanScrollUp) {
        int current = getScrollY();
        int target;
        if (dy > 0) {
            target = Math.min(getMaxScroll(), current + dy);
        } else if (dy < 0 && !listCanScrollUp) {
            target = Math.max(0, current + dy);
        } else {
            return 0;
        }
        scrollTo(0, target);
        return target - current;
    }
}
