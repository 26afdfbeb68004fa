/*
 * Places same-sized items on a circle and turns horizontal drags into rotation of that circle.
 * onLayoutChildren measures item 0 once, sets the origin and radius, and gives each position a
 * fixed angle. fillItems adds the positions whose angle minus scrollAngle falls inside the visible
 * window and recycles those that leave it. scrollHorizontallyBy converts pixels to degrees, clamps
 * the total, and moves each attached child by reading its rotation back as its current angle. It
 * then calls fillItems to bring in newly visible items.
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
 * Lays the items out along an arc and scrolls them horizontally by rotating the arc.
 */
public class CircleLayoutManager extends RecyclerView.LayoutManager {

  private Context context;

  /**
   * Measured once from item 0; every item is laid out with this size.
   */
  private int decoratedWidth, decoratedHeight;
  /**
   * originX/originY is the top-left of the item at angle 0, and radius equals the item height.
   */
  private int originX, originY, radius;

  /**
   * Degrees between neighbouring positions.
   */
  private static int DEFAULT_ANGLE_STEP = 30;
  /**
   * Pixels of dx per degree of rotation; dx = 100 turns the circle by 10 degrees.
   */
  private static float SCROLL_SENSITIVITY = 10f;
  private static int DIRECTION_START = 1,
      DIRECTION_END = 2;

  /**
   * -1 means unset, so onLayoutChildren picks the default origin.
   */
  private int customOriginX = -1;
  private int customOriginY = -1;

  private int angleStep;
  private int initialOffset = 0;
  /**
   * Degrees subtracted from every item's angle; 0 puts position 0 at the top.
   */
  private float scrollAngle;

  /**
   * Items whose relative angle is outside [minAngle, maxAngle] are recycled.
   */
  private int minAngle;
  private int maxAngle;

  /**
   * Tracks which positions currently have a child, so fillItems does not add a position twice.
   */
  private SparseBooleanArray attachedPositions = new SparseBooleanArray();
  /**
   * Absolute angle per adapter position, filled in onLayoutChildren.
   */
  private SparseArray<Float> itemAngles = new SparseArray<>();

  public CircleLayoutManager(Context context) {
    this.context = context;
    this.angleStep = DEFAULT_ANGLE_STEP;
    this.scrollAngle = 0;
    this.minAngle = -90;
    this.maxAngle = 90;
  }

  /**
   * The result equals radius * sin(itemAngle); with radius 100 and 30 degrees this gives 50, and
   * -30 degrees gives -50.
   */
  private int getXOffset(float itemAngle) {
    double angle = Math.toRadians(90.0F - itemAngle);
    return (int) (radius * Math.cos(angle));
  }

  /**
   * The result equals radius - radius * cos(itemAngle); with radius 100 and 30 degrees this gives
   * (int) 13.4 = 13, so items sink as they move away from 0.
   */
  private int getYOffset(float itemAngle) {
    double angle = Math.toRadians(90.0F - itemAngle);
    return (int) (radius - radius * Math.sin(angle));
  }

  @Override
  public boolean canScrollHorizontally() {
    return true;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  private int getAvailableWidth() {
    return getWidth() - getPaddingRight() - getPaddingLeft();
  }

  /**
   * scrollAngle is kept between 0 and angleStep * (getItemCount() - 1). For example, 5 items with a step of
   * 30 gives 120.
   */
  private float getMaxScrollAngle() {
    return angleStep * (getItemCount() - 1);
  }

  private void clampScrollAngle() {
    if (scrollAngle < 0) {
      scrollAngle = 0;
    }
    if (scrollAngle > getMaxScrollAngle()) {
      scrollAngle = getMaxScrollAngle();
    }
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    // The drag is only tentative until clamped; consumed is cut so scrollAngle lands exactly on 0
    // or the maximum. For example, scrollAngle 5 and dx -100 give tempAngle -5, so consumed is -50
    // and scrollAngle becomes 0.
    float tempAngle = scrollAngle + (float) dx / SCROLL_SENSITIVITY;
    int consumed = dx;

    if (tempAngle < 0) {
      consumed = (int) (-scrollAngle * SCROLL_SENSITIVITY);
    } else if (tempAngle > getMaxScrollAngle()) {
      consumed = (int) ((getMaxScrollAngle() - scrollAngle) * SCROLL_SENSITIVITY);
    }

    scrollAngle += consumed / SCROLL_SENSITIVITY;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // The child's rotation holds its current relative angle, as set by fillItems, so rotation
      // must not be changed elsewhere.
      float itemAngle = child.getRotation();

      // Adjust the circle's angle
      itemAngle -= consumed / SCROLL_SENSITIVITY;

      int xOffset = getXOffset(itemAngle);
      int yOffset = getYOffset(itemAngle);

      layoutDecorated(child,
          originX + xOffset, originY + yOffset,
          originX + xOffset + decoratedWidth,
          originY + yOffset + decoratedHeight);
      child.setRotation(itemAngle);
    }

    // A drag to the left reveals lower angles, so new children go in at index 0.
    if (dx < 0) {
      fillItems(recycler, state, DIRECTION_START);
    } else {
      fillItems(recycler, state, DIRECTION_END);
    }

    // Returning less than dx tells RecyclerView that the edge has been reached.
    return consumed;
  }

  @Override
  public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
    removeAllViews();
    scrollAngle = 0;
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                int position) {
    LinearSmoothScroller smoothScroller =
        new LinearSmoothScroller(context) {
          @Override
          public PointF computeScrollVectorForPosition(int targetPosition) {
            return calculateScrollVector(targetPosition);
          }
        };
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  /**
   * The sign depends only on the child at index 0; with no children, it returns null.
   */
  private PointF calculateScrollVector(int targetPosition) {
    if (getChildCount() == 0) {
      return null;
    }
    final int firstAdapterPosition = getPosition(getChildAt(0));
    final int direction = targetPosition < firstAdapterPosition ? -1 : 1;
    return new PointF(direction, 0);
  }

  /**
   * Jumps straight to the angle of the given position; positions outside
   * the adapter are ignored.
   *
   * @param position the item position to scroll to
   */
  @Override
  public void scrollToPosition(int position) {
    if (position < 0 || position > getItemCount() - 1) {
      return;
    }
    // For example, position 3 with a step of 30 gives 90; requestLayout then rebuilds the children
    // from this angle in onLayoutChildren.
    float newRelativeAngle = angleStep * position;
    if (newRelativeAngle == scrollAngle) {
      return;
    }
    scrollAngle = newRelativeAngle;
    clampScrollAngle();
    requestLayout();
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // First check if we have a populated adapter
    if (getItemCount() == 0) {
      detachAndScrapAttachedViews(recycler);
      scrollAngle = 0;
      return;
    }

    // Measurement runs only when nothing is attached, so the size and origin stay fixed across
    // later layouts.
    if (getChildCount() == 0) {
      // Just scrap the first item to take measurements and calculate bounds
      final View child = recycler.getViewForPosition(0);
      addView(child);

      // Measure the child in order to get its size
      measureChildWithMargins(child, 0, 0);
      this.decoratedWidth = getDecoratedMeasuredWidth(child);
      this.decoratedHeight = getDecoratedMeasuredHeight(child);

      // This centres the item horizontally in the padded width, using the top edge as the default
      // Y.
      originX = customOriginX == -1 ? (getAvailableWidth() - decoratedWidth) / 2 : customOriginX;
      originY = customOriginY == -1 ? 0 : customOriginY;

      this.radius = decoratedHeight;

      detachAndScrapView(child, recycler);
    }

    float tempAngle = initialOffset;

    // Precalculate the angles at which we need to lay the children
    for (int i = 0; i < getItemCount(); i++) {
      itemAngles.put(i, tempAngle);

      // Mark every position as not attached so that all of them get laid out again
      attachedPositions.put(i, false);

      tempAngle += angleStep;
    }

    // Detach and scrap all attached views.
    detachAndScrapAttachedViews(recycler);

    clampScrollAngle();

    fillEnd(recycler, state);
  }

  private void fillEnd(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
    fillItems(recycler, state, DIRECTION_END);
  }

  private void fillItems(final RecyclerView.Recycler recycler, final RecyclerView.State state,
                         int direction) {
    if (state.isPreLayout()) {
      return;
    }

    // The loop runs backwards because removing a child shifts the indices of the ones after it.
    for (int i = getChildCount() - 1; i >= 0; i--) {
      View child = getChildAt(i);
      int pos = getPosition(child);
      // For example, with a step of 30 and scrollAngle 60, position 0 is at -60 and stays, while
      // position 6 is at 120 and is recycled.
      if (itemAngles.get(pos) - scrollAngle > maxAngle
          || itemAngles.get(pos) - scrollAngle < minAngle) {
        attachedPositions.put(pos, false);
        removeAndRecycleView(child, recycler);
      }
    }

    // Lay out and translate the child as dictated by the calculated angles for each position
    for (int i = 0; i < getItemCount(); i++) {

      View child;

      if (itemAngles.get(i) - scrollAngle > maxAngle || itemAngles.get(i) - scrollAngle < minAngle) {
        continue;
      }

      // Children already attached are neither moved nor re-measured here; scrollHorizontallyBy
      // moves them.
      if (attachedPositions.get(i)) {
        continue;
      } else {
        child = recycler.getViewForPosition(i);
        measureChildWithMargins(child, 0, 0);

        if (direction == DIRECTION_START) {
          addView(child, 0);
        } else {
          addView(child);
        }
      }

      float itemAngle = itemAngles.get(i) - scrollAngle;
      int xOffset = getXOffset(itemAngle);
      int yOffset = getYOffset(itemAngle);

      // Stores the relative angle as the rotation, which scrollHorizontallyBy later reads back.
      child.setRotation(itemAngle);

      layoutDecorated(child,
          originX + xOffset, originY + yOffset,
          originX + xOffset + decoratedWidth, originY + yOffset + decoratedHeight);
      attachedPositions.put(i, true);
    }
  }
}
