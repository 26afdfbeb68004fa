/*
 * Horizontal list that decides for each gesture whether it or its parent scrolls. On touch-down it
 * records the start point, notes which horizontal ends are already reached and stops the parent
 * from intercepting. The first move past the touch slop then locks the gesture either to this list
 * or to the parent. The parent gets interception back when the swipe is mostly vertical or pushes
 * against an end the list cannot scroll past. The lock stays in mScrollMode until up or cancel
 * resets it, and onTouchEvent reads it to ignore events once the parent owns the gesture.
 */
package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.Logger;

/**
 * <p/>
 * 如果该view只需要横向滑动，不用处理竖向滑动，即不用管外层viewgroup是否支持
 * 那么可以直接在xml中将该自定义地Recyclerview当做LinearLayoutManager.HORIZONTAL
 * 模式的默认Recyclerview直接用。就可以在可以滑动的区域滑动了，其余地方会把他外层的viewgroup
 * 的滑动事件消除掉。
 */
public class HorizontalRecyclerView extends CustomRecyclerView {
  /**
   * Gesture lock: IDLE until the direction is decided, HORIZONTAL when this list keeps the
   * gesture, and VERTICLE whenever the parent takes it, including a horizontal swipe against an
   * end.
   */
  private static final int SCROLL_MODE_IDLE = 0,
      SCROLL_MODE_HORIZONTAL = 1,
      SCROLL_MODE_VERTICLE = 2;

  /**
   * Bit flags for ends that cannot be scrolled further; EDGE_ALL sets both bits, as when the
   * content fits inside the view.
   */
  private static final int EDGE_NONE = 0,
      EDGE_LEFT = 1,
      EDGE_RIGHT = 2,
      EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

  private int mTouchSlop;
  private float mDownX, mDownY;
  private float mCurX, mCurY;

  private int mScrollMode = SCROLL_MODE_IDLE;
  private int mEdge = EDGE_NONE;

  public HorizontalRecyclerView(Context context) {
    super(context);
    initView(context, null);
  }

  public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    mTouchSlop = configuration.getScaledTouchSlop();

    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }

  /**
   * True once either axis travels strictly more than the slop; with a slop of 8, a move of (8, 3)
   * does not count yet.
   */
  private boolean isMove(float x, float y) {
    return Math.abs(x) > mTouchSlop || Math.abs(y) > mTouchSlop;
  }

  private void log(String format, Object... args) {
    Logger.log(format, args);
  }

  /**
   * Set on each down when at least one end is reached; mEdge is only consulted on the first move
   * when this is true.
   */
  private boolean isEdgeScroll = false;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    mCurX = ev.getX();
    mCurY = ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = ev.getX();
        mDownY = ev.getY();
        isEdgeScroll = false;
        boolean left = canScrollHorizontally(-1); // 是否有左边可以滚动
        boolean right = canScrollHorizontally(1); // 是否有右边可以滚动
        if (false == left || false == right) { // 如果左和右有一个不能滚动
          isEdgeScroll = true;
          if (false == left && false == right) { // 如果左右两边都不能滚动
            mEdge = EDGE_ALL;
          } else if (false == left) { // 如果只有左边不能滚动
            mEdge = EDGE_LEFT;
          } else if (false == right) { // 如果只有右边不能滚动
            mEdge = EDGE_RIGHT;
          }
        }
        // Keeps the parent out until the first real move decides who owns the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        if (mScrollMode == SCROLL_MODE_HORIZONTAL) {
          break;
        }
        if (mScrollMode == SCROLL_MODE_VERTICLE) {
          // 如果上面判断的是竖直滑动，则这里就不走了，直接传递给父控件
          return false;
        }

        // 尚未确定滑动方向
        if (mScrollMode == SCROLL_MODE_IDLE) {
          // Distances are measured from the down point, not from the previous move, so a slow drag
          // still adds up to the slop.
          float dx = mCurX - mDownX;
          float dy = mCurY - mDownY;
          if (isMove(dx, dy)) { // 超过touchSlop才判断方向
            log("move edge=%d, dx=%d, dy=%d", mEdge, (int) dx, (int) dy);
            // Example: at the left end (EDGE_LEFT), dx=20 and dy=5 is a rightward swipe the list
            // cannot follow, so the parent gets it; dx=-20 falls through to horizontal mode
            // instead.
            if (Math.abs(dx) >= Math.abs(dy) && isEdgeScroll) { // 水平移动的距离>=垂直移动的距离
              // 并且有边界才作判断
              if ((mEdge == EDGE_LEFT) && dx > 0){ // edge left but scroll right
                log("left");
                mScrollMode = SCROLL_MODE_VERTICLE;
                getParent().requestDisallowInterceptTouchEvent(false);
                // This move is still dispatched, but onTouchEvent already sees VERTICLE and
                // declines it.
                return super.dispatchTouchEvent(ev);
              }
              if ((mEdge == EDGE_RIGHT) && dx < 0) { // edge right but scroll left
                log("right");
                mScrollMode = SCROLL_MODE_VERTICLE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(ev);
              }
              if (mEdge == EDGE_ALL) {
                log("all");
                mScrollMode = SCROLL_MODE_VERTICLE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(ev);
              }
            } else if (Math.abs(dx) < Math.abs(dy)) { // 纵向移动的距离>水平移动的距离
              mScrollMode = SCROLL_MODE_VERTICLE;
              getParent().requestDisallowInterceptTouchEvent(false);
              return super.dispatchTouchEvent(ev);
            }

            // 改为当前recyclerview是横向滑动了
            mScrollMode = SCROLL_MODE_HORIZONTAL;
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        mScrollMode = SCROLL_MODE_IDLE;
        mEdge = EDGE_NONE;
        getParent().requestDisallowInterceptTouchEvent(false);
        // Only a gesture that moved beyond the slop is logged; either way the up event reaches the
        // list.
        if (!isMove(mCurX - mDownX, mCurY - mDownY)) {
          return super.dispatchTouchEvent(ev);
        }
        log("move...mTouchSlop=%d, downX=%d, downY=%d, curX=%d, curY=%d", mTouchSlop, (int) mDownX,
            (int) mDownY, (int) mCurX, (int) mCurY);
        break;
      // Cancel clears the lock the same way as up, so the next gesture starts idle.
      case MotionEvent.ACTION_CANCEL:
        mScrollMode = SCROLL_MODE_IDLE;
        mEdge = EDGE_NONE;
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Once the parent owns the gesture, touches are declined so the list does not scroll with them.
   */
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // 不传递其余的touch事件
    return mScrollMode == SCROLL_MODE_VERTICLE ? false : super.onTouchEvent(e);
  }
}
