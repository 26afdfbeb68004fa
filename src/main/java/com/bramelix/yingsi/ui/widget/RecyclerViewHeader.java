package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A header laid over the top of a RecyclerView (both in the same FrameLayout, same top) that
 * scrolls away with the list: the first row is pushed down by the header's height and the header
 * follows that row. Vertical drags that start on the header scroll the list.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;
    private boolean intercepting;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateTranslation();
            }
        });
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTranslation();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A new header height moves the first row.
                if (bottom - top != oldBottom - oldTop && RecyclerViewHeader.this.recyclerView != null) {
                    RecyclerViewHeader.this.recyclerView.invalidateItemDecorations();
                }
            }
        });
    }

    /**
     * The header sits on the first row's decorated top while row 0 is laid out, and above the
     * list otherwise. With no rows it stays at the top.
     */
    private void updateTranslation() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        float translation = 0;
        if (recyclerView.getChildCount() > 0) {
            View first = recyclerView.getChildAt(0);
            if (recyclerView.getChildAdapterPosition(first) == 0) {
                translation = layoutManager.getDecoratedTop(first);
            } else {
                translation = -getHeight();
            }
        }
        setTranslationY(translation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView != null) {
            MotionEvent event = toRecyclerEvent(ev);
            intercepting = recyclerView.onInterceptTouchEvent(event);
            event.recycle();
            if (intercepting) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (intercepting && recyclerView != null) {
            MotionEvent event = toRecyclerEvent(ev);
            recyclerView.onTouchEvent(event);
            event.recycle();
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                intercepting = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private MotionEvent toRecyclerEvent(MotionEvent ev) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(getLeft() + getTranslationX() - recyclerView.getLeft(),
                getTop() + getTranslationY() - recyclerView.getTop());
        return event;
    }
}
