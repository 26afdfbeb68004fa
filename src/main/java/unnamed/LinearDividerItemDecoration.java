/*
 * Draws and spaces single dividers between the items of a linear RecyclerView. getItemOffsets
 * reserves dividerSize after each item and, depending on the include flags, before the first item
 * and after the last. onDraw calls drawHorizontal for vertical lists (bars under each child) and
 * drawVertical for horizontal ones (bars to the right of each child). Each bar is painted with the
 * theme's listDivider drawable if present, then with paddingPaint over the whole strip when insets
 * are set, then with dividerPaint over the inset part, skipping any paint not yet created.
 * ensurePaints creates the paints when a color or size setter is first called.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear分割线
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read in the constructor to get the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 分割线大小，默认为2像素
    private int dividerSize = 2;

    /**
     * Either LinearLayoutManager.VERTICAL or HORIZONTAL, as checked in the constructor; it sets
     * the axis for both offsets and drawing.
     */
    private int orientation;

    // 用于绘制分割线的Drawable
    private Drawable divider;

    // 画笔
    private Paint dividerPaint;
    /**
     * Stays null until a setter calls ensurePaints; drawing skips a null paint.
     */
    private Paint paddingPaint;

    /**
     * Whether space and a bar come before the first item and after the last item.
     */
    private boolean includeFirstDivider = true;
    private boolean includeLastDivider = true;

    // 是否留出RecyclerView的padding，以及分割线两端的缩进
    private boolean includePadding = true;
    private int startInset = 0;
    private int endInset = 0;

    public LinearDividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL &&
                orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("wrong args");
        }

        this.orientation = orientation;

        // The drawable is null if the theme defines none, and drawing checks for that.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    /**
     * Variant that sets size and color. setDividerColor creates both paints, so from then on
     * dividerPaint draws over the theme drawable.
     */
    public LinearDividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        setDividerColor(dividerColor);
    }

    /**
     * Creates each paint only if it is missing, so the setters can be called in any order without
     * replacing a paint that is already configured.
     */
    private void ensurePaints() {
        if (dividerPaint == null) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        if (paddingPaint == null) {
            paddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paddingPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int paddingTop = includePadding ? parent.getPaddingTop() : 0;
        final int paddingBottom = includePadding ? parent.getPaddingBottom() : 0;
        final int top = paddingTop;
        // The bar spans the parent's height, less its padding when includePadding is set.
        final int bottom = parent.getMeasuredHeight() - paddingBottom;

        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }

        // Index -1 stands for the bar before the first attached child, drawn dividerSize to its
        // left.
        int first = includeFirstDivider ? -1 : 0;
        // The trailing bar is dropped only when includeLastDivider is off and the last attached
        // child is the adapter's last item. Otherwise every attached child gets a bar after it.
        int limit = (includeLastDivider || parent.getChildAdapterPosition(parent.getChildAt(childCount - 1))
                != parent.getAdapter().getItemCount() - 1) ? childCount : (childCount - 1);

        View child;
        for (int i = first; i < limit; i++) {
            if (i == -1) {
                child = parent.getChildAt(0);
                final int left = child.getLeft() - dividerSize;
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top + startInset, right, bottom - endInset);
                    divider.draw(c);
                }
                // Paint order matters: paddingPaint fills the full strip, then dividerPaint covers
                // the inset middle, so the padding color shows only in the startInset and endInset
                // ends.
                if (paddingPaint != null && (startInset > 0 || endInset > 0)) {
                    c.drawRect(left, top, right, bottom, paddingPaint);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top + startInset, right, bottom - endInset, dividerPaint);
                }
            } else {
                child = parent.getChildAt(i);
                final int left = child.getRight();
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top + startInset, right, bottom - endInset);
                    divider.draw(c);
                }
                if (paddingPaint != null && (startInset > 0 || endInset > 0)) {
                    c.drawRect(left, top, right, bottom, paddingPaint);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top + startInset, right, bottom - endInset, dividerPaint);
                }
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int paddingLeft = includePadding ? parent.getPaddingLeft() : 0;
        final int paddingRight = includePadding ? parent.getPaddingRight() : 0;
        final int left = paddingLeft;
        final int right = parent.getMeasuredWidth() - paddingRight;

        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }

        int first = includeFirstDivider ? -1 : 0;
        int limit = (includeLastDivider || parent.getChildAdapterPosition(parent.getChildAt(childCount - 1))
                != parent.getAdapter().getItemCount() - 1) ? childCount : (childCount - 1);

        View child;
        for (int i = first; i < limit; i++) {
            if (i == -1) {
                child = parent.getChildAt(0);
                // Bar above the first child, in the space reserved by the first item's leading
                // offset.
                final int top = child.getTop() - dividerSize;
                final int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left + startInset, top, right - endInset, bottom);
                    divider.draw(c);
                }
                if (paddingPaint != null && (startInset > 0 || endInset > 0)) {
                    c.drawRect(left, top, right, bottom, paddingPaint);
                }
                if (dividerPaint != null) {
                    c.drawRect(left + startInset, top, right - endInset, bottom, dividerPaint);
                }
            } else {
                child = parent.getChildAt(i);
                // Bar in the trailing dividerSize gap under each child.
                final int top = child.getBottom();
                final int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left + startInset, top, right - endInset, bottom);
                    divider.draw(c);
                }
                if (paddingPaint != null && (startInset > 0 || endInset > 0)) {
                    c.drawRect(left, top, right, bottom, paddingPaint);
                }
                if (dividerPaint != null) {
                    c.drawRect(left + startInset, top, right - endInset, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * Changes both the gap reserved by getItemOffsets and the bar thickness. It also creates both
     * paints, which turns on drawing with dividerPaint.
     */
    public void setDividerSize(int dividerSize) {
        ensurePaints();
        this.dividerSize = dividerSize;
        dividerPaint.setStrokeWidth(dividerSize);
        paddingPaint.setStrokeWidth(dividerSize);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first value is the leading gap, used only with includeFirstDivider; the second is
        // the trailing gap of the last item, used only with includeLastDivider.
        int lastDividerFixSize = includeFirstDivider ? dividerSize : 0;
        int firstDividerFixSize = includeLastDivider ? dividerSize : 0;

        // With a single item, position 0 matches the first branch, so that item gets a trailing
        // dividerSize whatever includeLastDivider says.
        int index = parent.getAdapter().getItemCount();

        // 如果是第一个item就使用的是距离顶部/左侧的间距
        if (parent.getChildAdapterPosition(view) == 0) {
            //是第一条数据
            if (orientation == LinearLayoutManager.VERTICAL)
                outRect.set(0, lastDividerFixSize, 0, dividerSize);
            else
                outRect.set(lastDividerFixSize, 0, dividerSize, 0);
        } else if (parent.getChildAdapterPosition(view) == index - 1) {
            //是最后一条数据
            if (orientation == LinearLayoutManager.VERTICAL)
                outRect.set(0, 0, 0, firstDividerFixSize);
            else
                outRect.set(0, 0, firstDividerFixSize, 0);
        } else {
            // Middle items get only a trailing gap, below them or to their right.
            if (orientation == LinearLayoutManager.VERTICAL)
                outRect.set(0, 0, 0, dividerSize);
            else
                outRect.set(0, 0, dividerSize, 0);
        }
    }

    public void setIncludeFirstDivider(boolean includeFirstDivider) {
        this.includeFirstDivider = includeFirstDivider;
    }

    public void setDividerColor(int color) {
        ensurePaints();
        dividerPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list stacks its items, so its dividers are horizontal bars; that is why the
        // method choice is crossed.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setIncludeLastDivider(boolean includeLastDivider) {
        this.includeLastDivider = includeLastDivider;
    }

    /**
     * Color for the inset ends of each bar; it is painted only while startInset or endInset is
     * above 0.
     */
    public void setPaddingColor(int color) {
        ensurePaints();
        paddingPaint.setColor(color);
    }
}
