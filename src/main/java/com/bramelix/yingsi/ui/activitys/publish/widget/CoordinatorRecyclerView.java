package com.bramelix.yingsi.ui.activitys.publish.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lets a {@link CoordinatorListener} take its drags first: the picker grid
 * pushes the preview above it out of the way before it scrolls itself, and pulls it back once the
 * grid is at its top.
 */
public class CoordinatorRecyclerView extends RecyclerView {
    private CoordinatorListener coordinatorListener;

    public CoordinatorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoordinatorListener(CoordinatorListener listener) {
        coordinatorListener = listener;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Only while the finger drags the list, when dy is the step since the last event.
        if (coordinatorListener != null && type == ViewCompat.TYPE_TOUCH
                && getScrollState() == SCROLL_STATE_DRAGGING) {
            int used = coordinatorListener.onPreScroll(dy, canScrollVertically(-1));
            if (used != 0) {
                if (consumed != null) {
                    consumed[0] = 0;
                    consumed[1] = used;
                }
                // The listener moved this view on screen by the amount it used.
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = -used;
                }
                return true;
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public interface CoordinatorListener {
        /**
         * @param dy              the drag step, positive when the finger moves up
         * @param listCanScrollUp whether the list is away from its top
         * @return how much of dy was used
         */
        int onPreScroll(int dy, boolean listCanScrollUp);
    }
}
