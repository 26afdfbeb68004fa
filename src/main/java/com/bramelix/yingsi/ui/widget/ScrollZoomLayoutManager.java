/*
 * Lays adapter items out in one horizontal row at a fixed step, centered vertically, and scales
 * each item by how near its left edge is to the centered slot. onLayoutChildren measures position
 * 0 to fix item size, step and offsets, records each position's virtual offset, then
 * layoutVisibleItems attaches views whose screen left edge is in range and recycles the rest,
 * tracking attached positions in visibleFlags. scrollHorizontallyBy clamps scrollOffset to the
 * first and last slots, shifts attached children and refreshes what is attached. scrollToPosition
 * and smoothScrollToPosition move toward a slot. Every item is laid out at position 0's measured
 * size.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import android.support.v7.widget.LinearSmoothScroller;

/**
 * Horizontal layout manager that scales items up the closer they are to the center.
 */
public class ScrollZoomLayoutManager extends RecyclerView.LayoutManager {
    private Context context;

    /**
     * Left edge at which an item-sized view sits centered in the available width; the item whose
     * offset equals scrollOffset is drawn here.
     */
    private int startOffset;
    /**
     * Distance between neighbouring items' left edges: item width grown by half the zoom surplus,
     * plus extraSpacing. A 200-wide item with zoom 1.2 and spacing 20 gives 200 * 1.1 + 20 = 240.
     */
    private int itemStep;
    /**
     * Pixels scrolled from position 0's slot, held within 0..getMaxScrollOffset().
     */
    private int scrollOffset;

    private int itemWidth;
    private int itemHeight;

    private int topOffset;
    /**
     * A value of -1 means items are centered vertically instead of placed at this top.
     */
    private int topOverride = -1;
    private int extraSpacing = 0;

    private float zoomFactor = 1.2f;

    /**
     * True for a position while layoutVisibleItems has a view attached for it, so the add pass
     * skips it.
     */
    private SparseBooleanArray visibleFlags = new SparseBooleanArray();
    /**
     * Virtual left offset per position, position * itemStep, filled by onLayoutChildren.
     */
    private SparseArray<Integer> itemOffsets = new SparseArray<>();

    public ScrollZoomLayoutManager(Context context, int extraSpacing) {
        this.context = context;
        this.scrollOffset = 0;

        this.extraSpacing = extraSpacing;

        this.zoomFactor = 1.2f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Scale falls linearly from zoomFactor at the centered slot to 1 at one itemWidth away. With
     * available width 600 and itemWidth 200 the center is 200; x = 300 gives 1 + 100 * (0.2 / 200)
     * = 1.1, and x at or beyond 0 or 400 gives 1.
     */
    private float computeScale(int x) {
        int itemScrollOffset = (getAvailableWidth() - this.itemWidth) / 2;
        int scrollDiff = Math.abs(x - itemScrollOffset);
        int scrollLeft = itemWidth - scrollDiff;
        if (scrollLeft <= 0)
            scrollLeft = 0;

        return 1f + (scrollLeft * ((zoomFactor - 1f) / itemWidth));
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Old views are dropped and scrolling restarts at position 0; with no children left, the
        // next onLayoutChildren re-measures and rebuilds offsets and flags.
        removeAllViews();
        this.scrollOffset = 0;
    }

    /**
     * Equals the last offset onLayoutChildren() writes into itemOffsets, so scrollOffset never passes the last
     * slot. Five stored offsets with itemStep 120 (0..480) give 480.
     */
    private int getMaxScrollOffset() {
        return (getItemCount() - 1) * itemStep;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta = dx;
        // The returned delta is the part of dx actually consumed: with scrollOffset 100, dx -150
        // becomes -100 and the offset lands on 0.
        if ((this.scrollOffset + delta) < 0)
            delta = -this.scrollOffset;
        else if ((this.scrollOffset + delta) > getMaxScrollOffset())
            delta = getMaxScrollOffset() - this.scrollOffset;

        this.scrollOffset += delta;

        // Attached children keep their visibleFlags entry, so the pass below does not add them
        // again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Scale is taken from the child's left edge after it is shifted by delta.
            float scale = computeScale(child.getLeft() - delta);
            layoutDecorated(child, child.getLeft() - delta, child.getTop(), child.getRight() - delta, child.getBottom());

            child.setScaleX(scale);
            child.setScaleY(scale);
        }

        layoutVisibleItems(recycler, state);

        return delta;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every view is scrapped and the offset reset before any measuring.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);

            this.scrollOffset = 0;
            return;
        }

        // Size and step are measured only when nothing is attached, so later layouts reuse the
        // stored values.
        if (getChildCount() == 0) {
            View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);

            this.itemWidth = getDecoratedMeasuredWidth(scrap);
            this.itemHeight = getDecoratedMeasuredHeight(scrap);

            this.itemStep = (int) (this.itemWidth * (1 + (float) (this.zoomFactor - 1) / 2) + this.extraSpacing);
            this.startOffset = (getAvailableWidth() - this.itemWidth) / 2;
            this.topOffset = topOverride == -1 ? ((getAvailableHeight() - this.itemHeight) / 2) : topOverride;

            detachAndScrapView(scrap, recycler);
        }

        // With step 240, positions 0, 1, 2 get offsets 0, 240, 480.
        int current = 0;
        for (int i = 0; i < getItemCount(); i++) {
            this.itemOffsets.put(i, current);
            // Flags are cleared because every attached view is scrapped just below, so each
            // in-range position is re-added.
            this.visibleFlags.put(i, false);

            current += this.itemStep;
        }

        detachAndScrapAttachedViews(recycler);

        // The item count may have shrunk: an offset of 2160 with five items and step 240 is cut to
        // 960.
        clampScrollOffset();

        layoutVisibleItems(recycler, state);
    }

    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes attach nothing.
        if (state.isPreLayout())
            return;

        // remove unseen views
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int pos = getPosition(child);

            // This is the item's left edge on screen: offset 240, scrollOffset 120 and startOffset
            // 100 give 220. Views outside -itemWidth-getPaddingLeft() .. getAvailableWidth() are released.
            int calculatedOffset = this.itemOffsets.get(pos) - this.scrollOffset + this.startOffset;
            if ((calculatedOffset > getAvailableWidth()) || (calculatedOffset < ((-this.itemWidth) - getPaddingLeft()))) {
                this.visibleFlags.put(pos, false);
                removeAndRecycleView(child, recycler);
            }
        }

        // add new relevant views
        for (int i = 0; i < getItemCount(); i++) {
            int calculatedOffset = this.itemOffsets.get(i) - this.scrollOffset + this.startOffset;
            // The exact complement of the removal test above, plus the flag check for positions
            // already attached.
            if ((calculatedOffset <= getAvailableWidth()) && (calculatedOffset >= (-this.itemWidth - getPaddingLeft())) && !this.visibleFlags.get(i)) {
                View child = recycler.getViewForPosition(i);

                measureChildWithMargins(child, 0, 0);
                addView(child);

                int xOffset = this.itemOffsets.get(i) - this.scrollOffset;
                // Scale uses the same left edge the view is laid out at, matching the value
                // scrollHorizontallyBy computes.
                float scale = computeScale(this.startOffset + xOffset);
                child.setRotation(0);

                layoutDecorated(
                        child,
                        this.startOffset + xOffset,
                        this.topOffset,
                        this.startOffset + xOffset + this.itemWidth,
                        this.topOffset + this.itemHeight
                );
                this.visibleFlags.put(i, true);

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored; position 3 with step 240 sets the offset to 720.
        if ((position >= 0) && (position <= (getItemCount() - 1))) {
            int oldPos = this.scrollOffset;
            this.scrollOffset = this.itemStep * position;

            if (oldPos != this.scrollOffset) {
                clampScrollOffset();

                // The new offset takes effect when onLayoutChildren re-lays out all views.
                requestLayout();
            }
        }
    }

    private void clampScrollOffset() {
        if (this.scrollOffset < 0)
            this.scrollOffset = 0;
        if (this.scrollOffset > getMaxScrollOffset())
            this.scrollOffset = getMaxScrollOffset();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller asks computeScrollVector which way to move until the target view is
        // attached.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollZoomLayoutManager.this.computeScrollVector(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private PointF computeScrollVector(int targetPosition) {
        // With nothing attached there is no reference position to compare against.
        if (getChildCount() == 0)
            return null;

        int firstChildPosition = getPosition(getChildAt(0));
        // First attached child at position 4: target 2 gives -1, toward smaller offsets; target 4
        // or more gives +1.
        int direction = ((targetPosition < firstChildPosition) ? -1 : 1);

        return new PointF(direction, 0);
    }

}
