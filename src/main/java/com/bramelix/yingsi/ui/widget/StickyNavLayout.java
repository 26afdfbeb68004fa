package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bramelix.yingsi.R;

/**
 * Vertical layout of a header (every child above the indicator), the tab indicator
 * (id_stickynavlayout_indicator) and a pager (id_stickynavlayout_viewpager). The pager is as tall
 * as the layout minus the indicator, so once the header has scrolled away the indicator sticks at
 * the top. The header scrolls away by dragging it, or through the nested scrolling of the list
 * inside the current page (id_stickynavlayout_innerscrollview): scrolling up hides the header
 * before the list moves, scrolling down shows it again once the list is at its top.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public interface OnStickStateChangeListener {
        /**
         * true once the header is fully hidden, false as soon as part of it shows again.
         */
        void onStickStateChanged(boolean isStick);

        /**
         * 0 with the header fully shown, 1 with it fully hidden.
         */
        void onScrollProgress(float progress);
    }

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;

    private View navView;
    private ViewPager viewPager;
    private int topViewHeight;

    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;
    private boolean isStick;

    private OnStickStateChangeListener onStickStateChangeListener;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.onStickStateChangeListener = listener;
    }

    /**
     * Call after the header's content or visibility changed, so the hidden height is measured
     * again.
     */
    public void updateTopViews() {
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (navView == null || viewPager == null) {
            return;
        }
        int pagerHeight = getMeasuredHeight() - navView.getMeasuredHeight();
        if (viewPager.getLayoutParams().height != pagerHeight) {
            viewPager.getLayoutParams().height = pagerHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        topViewHeight = navView != null ? navView.getTop() - getPaddingTop() : 0;
        // Keeps the scroll inside the new range and reports the progress for the new height.
        scrollTo(0, getScrollY());
        dispatchScroll(getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y < 0) {
            y = 0;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScroll(t);
    }

    private void dispatchScroll(int scrollY) {
        if (onStickStateChangeListener == null) {
            return;
        }
        float progress = topViewHeight > 0 ? (float) scrollY / topViewHeight : 0f;
        onStickStateChangeListener.onScrollProgress(progress);
        boolean stick = topViewHeight > 0 && scrollY >= topViewHeight;
        if (stick != isStick) {
            isStick = stick;
            onStickStateChangeListener.onStickStateChanged(stick);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * A parent such as SwipeRefreshLayout may only pull down when neither this layout nor the list
     * of the current page can scroll up.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            if (getScrollY() > 0) {
                return true;
            }
            View inner = findCurrentInnerScrollView();
            return inner != null && inner.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    private View findCurrentInnerScrollView() {
        if (viewPager == null) {
            return null;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == viewPager.getScrollX()) {
                return page.findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        }
        return null;
    }

    // ---- dragging the header ----

    /**
     * Takes over vertical drags that start on the header or the indicator; drags on the pager are
     * left to the lists, which reach this layout through nested scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && isInTopArea(lastY)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isInTopArea(float y) {
        return navView != null && y + getScrollY() < navView.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(0, (int) -dy);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        fling(velocityY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev) || dragging;
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- nested scrolling of the page lists ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < topViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean hideTop = velocityY > 0 && getScrollY() < topViewHeight;
        boolean showTop = velocityY < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
