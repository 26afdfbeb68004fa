/*
 * Splits one touch gesture between this pager and an enclosing vertical scroller by deciding its
 * direction once. On down, the parent is blocked from intercepting. The first move beyond the
 * touch slop picks horizontal or vertical mode from dx, dy and whether the scroll view can still
 * scroll down. Vertical mode hands the rest of the gesture to the parent. Horizontal mode keeps it
 * in the pager. Up or cancel resets the mode.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import unnamed.Logger;

/**
 * @description: 解决ViewPager和ScrollView嵌套时的冲突
 */
public class CustomViewPager extends ViewPager {

  private static final int EDGE_NONE = 0;
  private static final int EDGE_LEFT = 1;
  private static final int EDGE_RIGHT = 2;
  private static final int EDGE_ALL = EDGE_LEFT + EDGE_RIGHT;

  private static final int SCROLL_MODE_IDLE = 0;
  private static final int SCROLL_MODE_HORIZONTAL = 1;
  private static final int SCROLL_MODE_VERTICLE = 2;
  /**
   * Chosen once per gesture and reset on down, up and cancel.
   */
  private int mScrollMode = SCROLL_MODE_IDLE;
  private float mDownX, mDownY;
  private float mCurX, mCurY;

  private int mTouchSlop;

  /**
   * Must be set through setScrollView before a vertical drag, because the direction test calls it.
   */
  private ScrollView mScrollView;

  public CustomViewPager(Context context) {
    super(context);
    initView(context, null);
  }

  public CustomViewPager(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    mTouchSlop = configuration.getScaledTouchSlop();
  }

  /**
   * For example, with a slop of 8, dx 3 and dy -20 counts as a move, while dx 5 and dy 5 does not.
   */
  private boolean isMove(float dX, float dY) {
    return Math.abs(dX) > mTouchSlop || Math.abs(dY) > mTouchSlop;
  }

  private void log(String fmt, Object... params) {
    Logger.log(String.format(fmt, params));
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    mCurX = ev.getX();
    mCurY = ev.getY();

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = ev.getX();
        mDownY = ev.getY();
        mScrollMode = SCROLL_MODE_IDLE;
        // Blocking interception on down keeps the parent from taking the gesture before a
        // direction is chosen.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;

      case MotionEvent.ACTION_MOVE:
        // In vertical mode the event is not passed to the pager at all, so the parent's scroll
        // gets the remaining moves.
        if (mScrollMode == SCROLL_MODE_VERTICLE) {
          getParent().requestDisallowInterceptTouchEvent(false);
          return false;
        } else if (mScrollMode == SCROLL_MODE_HORIZONTAL) {
          getParent().requestDisallowInterceptTouchEvent(true);
          Logger.log("SCROLL_MODE_HORIZONTAL");
          return super.dispatchTouchEvent(ev); // 不处理，交给onTouchEvent
        } else if (mScrollMode == SCROLL_MODE_IDLE) {
          float dx = mCurX - mDownX;
          float dy = mCurY - mDownY;

          if (isMove(dx, dy)) {
            log("move, dx=%d, dy=%d", (int) dx, (int) dy);
            if (Math.abs(dy) >= Math.abs(dx)) {
              // The vertical case needs the finger moving up (dy < 0) while the scroll view can
              // still scroll down; any other mostly-vertical move becomes horizontal.
              if (mScrollView.canScrollVertically(1) && dy < 0) {
                log("right");
                mScrollMode = SCROLL_MODE_VERTICLE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(ev);
              } else {
                mScrollMode = SCROLL_MODE_HORIZONTAL;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
              }
            } else {
              mScrollMode = SCROLL_MODE_HORIZONTAL;
              getParent().requestDisallowInterceptTouchEvent(true);
              break;
            }
          }
        }
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        mScrollMode = SCROLL_MODE_IDLE;
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    log("onTouchEvent %s", (mScrollMode == SCROLL_MODE_VERTICLE));
    // Returning false in vertical mode means the pager does not take the touch stream.
    return mScrollMode == SCROLL_MODE_VERTICLE ? false : super.onTouchEvent(ev);
  }

  public void setScrollView(ScrollView scrollView) {
    this.mScrollView = scrollView;
  }
}
