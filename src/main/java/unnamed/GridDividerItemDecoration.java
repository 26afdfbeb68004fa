/*
 * Spaces and outlines the cells of a fixed-column RecyclerView grid. The constructor splits the
 * horizontal gap into per-column left and right insets (spanOffsets), which getItemOffsets applies
 * by column. Every row but the first gets a vertical gap above it, and header rows are skipped
 * through headerCount. onDraw fills the background and then, if lineWidth is positive, collects
 * lines for each attached child into the reused lineCoords buffer through addLine and draws them
 * in one drawLines call. Edge flags, per-end offsets and excludeCornerInsets decide which lines
 * appear and how far they reach.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 表格模式的divider
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 列数
     */
    private final int colCount;

    /**
     * 水平间距
     */
    private final int horizontalSpacing;

    /**
     * 半水平间距
     */
    private final int halfHorizontalSpacing;

    /**
     * 垂直间距
     */
    private final int verticalSpacing;

    /**
     * 半垂直间距
     */
    private final int halfVerticalSpacing;

    /**
     * RecyclerView的背景色，会填充掉Decoration的区域
     */
    private int backgroundColor = Color.TRANSPARENT;

    /**
     * 分隔线的颜色
     */
    private int lineColor = 0xFFDDDDDD;

    /**
     * 分隔线的宽度，也就是线条的粗细
     */
    private int lineWidth = 0;

    /**
     * 分隔线顶部的偏移
     */
    private int topOffset = 0;

    /**
     * 分隔线底部的偏移
     */
    private int bottomOffset = 0;

    /**
     * 分隔线左侧的偏移
     */
    private int leftOffset = 0;

    /**
     * 分隔线右侧的偏移
     */
    private int rightOffset = 0;

    /**
     * 是否包含边缘，为false时不显示的边缘分隔线会延伸到padding区域
     */
    private boolean includeEdge = true;

    /**
     * 是否除去交叉的点。
     */
    private boolean excludeCornerInsets = false;

    /**
     * 是否显示顶部的分隔线
     */
    private boolean drawTopEdge = true;

    /**
     * 是否显示底部的分隔线
     */
    private boolean drawBottomEdge = true;

    /**
     * 是否显示左侧的分隔线
     */
    private boolean drawLeftEdge = true;

    /**
     * 是否显示右侧的分隔线
     */
    private boolean drawRightEdge = true;

    /**
     * Both paints are built in the constructor from backgroundColor, lineColor and lineWidth as
     * they stand then, so a later field change shows only if the paint is updated too, as
     * setLineColor does.
     */
    private Paint fillPaint;
    private Paint linePaint;

    /**
     * Flat buffer of x1,y1,x2,y2 values for drawLines. onDraw enlarges it when the visible
     * children need more room and otherwise reuses it; it never shrinks.
     */
    private float[] lineCoords = new float[4];

    /**
     * Holds a {left, right} pair per column: index col*2 is the left inset and col*2+1 the right.
     * The constructor replaces this array with one of size colCount*2.
     */
    private int[] spanOffsets = new int[2];

    /**
     * Rows before the grid (headers) get no spacing and are not counted in its columns.
     */
    private int headerCount = 0;

    /**
     * 初始化
     * @param colCount   要显示的列数。
     * @param horizontalSpacing  水平间距（中间分隔线的间距）
     * @param verticalSpacing    垂直间距（中间分隔线的间距）
     */
    public GridDividerItemDecoration(int colCount, int horizontalSpacing, int verticalSpacing) {
        if (colCount <= 1) {
            throw new IllegalArgumentException("wrong args! colCount must larger than 1");
        }

        this.colCount = colCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

        // 间距分成两半
        halfHorizontalSpacing = horizontalSpacing / 2;
        halfVerticalSpacing = verticalSpacing / 2;

        // 计算:间隙差分给每一列,第n列左边和右边各补偿多少
        float spacing = horizontalSpacing / colCount;
        // Column i gets i*spacing on the left and (colCount-1-i)*spacing on the right, so every
        // cell loses the same total width. With horizontalSpacing 9 and 3 columns, spacing is 3:
        // column 0 gets 0/6, column 1 gets 3/3 and column 2 gets 6/0, so each gap between
        // neighbours is 6+3 = 9.
        spanOffsets = new int[colCount * 2];
        for (int i = 0; i < colCount; i++) {
            spanOffsets[i * 2 + 0] = (int) (i * (spacing));
            spanOffsets[i * 2 + 1] = (int) ((colCount - 1 - i) * (spacing));
        }
    }

    /**
     * 在lineCoords中添加一条线，并返回新的线条数量。
     */
    private int addLine(int rectIndex, int x1, int y1, int x2, int y2) {
        // Writes one line's endpoints at slot rectIndex; the caller must already have sized
        // lineCoords for that slot. The returned index is where the next line goes.
        lineCoords[rectIndex * 4 + 0] = x1;
        lineCoords[rectIndex * 4 + 1] = y1;
        lineCoords[rectIndex * 4 + 2] = x2;
        lineCoords[rectIndex * 4 + 3] = y2;
        return ++rectIndex;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Updates the paint as well, because the paint holds the color actually used for drawing.
     */
    public void setLineColor(int newColor) {
        this.lineColor = newColor;
        linePaint.setColor(newColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Adapter layout position minus the header rows, so the first grid cell is 0. Headers come
        // out negative and keep the zero offsets set by super.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - headerCount;
        if (itemPosition < 0) {
            return;
        }
        // Only the first grid row has no top gap; every later row gets verticalSpacing above it.
        // Bottoms stay 0, so gaps fall only between rows.
        if (itemPosition < colCount) {
            outRect.top = 0;
        } else {
            outRect.top = verticalSpacing;//item top
        }

        outRect.bottom = 0;//item bottom

        int currCol = itemPosition % colCount;

        // The column comes from the header-adjusted position: for example, cell 4 in 3 columns is
        // column 1 and takes spanOffsets[2] and spanOffsets[3].
        outRect.left = spanOffsets[currCol * 2 + 0];
        outRect.right = spanOffsets[currCol * 2 + 1];
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int paddingLeft = parent.getPaddingLeft();
        final int paddingTop = parent.getPaddingTop();
        final int paddingRight = parent.getPaddingRight();
        final int paddingBottom = parent.getPaddingBottom();

        // 先绘制背景色
        c.drawRect(parent.getLeft() - paddingLeft, parent.getTop() - paddingTop, parent.getRight() + paddingRight, parent.getBottom()
                + paddingBottom, fillPaint);

        // 如果不显示分隔线，就直接返回了
        if (lineWidth <= 0) {
            return;
        }

        int childCount = parent.getChildCount();

        // Upper bound on the number of lines. Each child adds a right and a bottom line, plus a
        // left line in column 0 and a top line in row 0. With 5 children in 3 columns there are 2
        // rows, lastRowStart is 3, and there is room for 4*2 + 3*3 = 17 lines, which is 68 floats.
        int rowCount = (int) Math.ceil((double) childCount / colCount);
        int lastRowStart = colCount * rowCount - colCount;
        int arraySize = (colCount + 1) * rowCount + (rowCount + 1) * colCount;
        if (lineCoords.length < 4 * arraySize) {
            lineCoords = new float[4 * arraySize];
        }

        int dataIndex = 0;

        // 遍历所有的childView
        for (int i = 0; i < childCount; i++) {
            // These flags come from the child's index among the attached children, not from its
            // adapter position. Column 2 of 3 is the last because (2+1) % 3 == 0.
            int currCol = i % colCount;// 当前列数（顺序）
            int currColReverse = (i + 1) % colCount;// 反向
            boolean isFirstCol = currCol == 0;
            boolean isLastCol = currColReverse == 0;
            boolean isFirstRow = i < colCount;
            boolean isLastRow = i >= lastRowStart;

            boolean isLeftTop = isFirstCol && isFirstRow;
            boolean isRightTop = isLastCol && isFirstRow;
            boolean isLeftBottom = isFirstCol && isLastRow;
            boolean isRightBottom = isLastCol && isLastRow;

            View childView = parent.getChildAt(i);
            // Each cell's outline sits in the half gaps around the child, so neighbouring cells'
            // lines meet in the middle of the spacing.
            int top = childView.getTop() - halfVerticalSpacing;
            int bottom = childView.getBottom() + halfVerticalSpacing;
            int left = childView.getLeft() - halfHorizontalSpacing;
            int right = childView.getRight() + halfHorizontalSpacing;

            // includeEdge starts true, so these extensions into the padding happen only when both
            // includeEdge and that side's draw flag are false.
            if (!(includeEdge || drawTopEdge) && isFirstRow) {
                top = top - paddingTop;//排除顶部
            }
            if (!(includeEdge || drawBottomEdge) && isLastRow) {
                bottom = bottom + paddingBottom;//排除底部
            }
            if (!(includeEdge || drawLeftEdge) && isFirstCol) {
                left = left - paddingLeft;//排除左边
            }
            if (!(includeEdge || drawRightEdge) && isLastCol) {
                right = right + paddingRight;//排除右边
            }

            if (drawLeftEdge && isFirstCol) {//绘制左边的分隔线
                // With excludeCornerInsets off, topOffset always shortens the line. With it on,
                // the offset is kept only for first-row cells that are not the top-left corner,
                // and a first-column cell never is one.
                int tempLineTop = top;//分隔线的顶部

                // 处理上方：去除交叉点时不加顶部偏移
                if (excludeCornerInsets && (!isFirstRow || isLeftTop)) {
                    tempLineTop = top;
                } else {
                    tempLineTop += topOffset;
                }

                int tempLineBottom = bottom;//分隔线的底部

                // 处理下方：去除交叉点时不减底部偏移
                if (excludeCornerInsets && (!isLastRow || isLeftBottom)) {
                    tempLineBottom = bottom;
                } else {
                    tempLineBottom -= bottomOffset;
                }

                // 添加绘制左侧分隔线
                dataIndex = addLine(dataIndex, left, tempLineTop, left, tempLineBottom);
            }

            if (drawTopEdge && isFirstRow) {//绘制顶部的分隔线
                int tempLineLeft = left;//分隔线的左侧

                // 处理左侧：去除交叉点时不加左侧偏移
                if (excludeCornerInsets && (!isFirstCol || isLeftTop)) {
                    tempLineLeft = left;
                } else {
                    tempLineLeft += leftOffset;
                }

                int tempLineRight = right;//分隔线的右侧

                // 处理右侧：去除交叉点时不减右侧偏移
                if (excludeCornerInsets && (!isLastCol || isRightTop)) {
                    tempLineRight = right;
                } else {
                    tempLineRight -= rightOffset;
                }

                // 添加绘制顶部分隔线
                dataIndex = addLine(dataIndex, tempLineLeft, top, tempLineRight, top);
            }

            // Every non-last column draws a right line as an inner divider; the last column draws
            // one only with drawRightEdge. Its end offsets follow the same excludeCornerInsets
            // rule as the left line, with the top-right and bottom-right corners as the
            // exceptions.
            if ((drawRightEdge && isLastCol) || !isLastCol) {//绘制右边的分隔线
                int tempLineTop = top;
                // 处理上方：去除交叉点时不加顶部偏移
                if (excludeCornerInsets && (!isFirstRow || isRightTop)) {
                    tempLineTop = top;
                } else {
                    tempLineTop += topOffset;
                }

                int tempLineBottom = bottom;
                // 处理下方：去除交叉点时不减底部偏移
                if (excludeCornerInsets && (!isLastRow || isRightBottom)) {
                    tempLineBottom = bottom;
                } else {
                    tempLineBottom -= bottomOffset;
                }

                dataIndex = addLine(dataIndex, right, tempLineTop, right, tempLineBottom);
            }

            // Inner rows always add a bottom line and only row 0 adds a top line, so each
            // horizontal divider is added once.
            if ((drawBottomEdge && isLastRow) || !isLastRow) {//绘制底部的分隔线
                int tempLineLeft = left;
                // 处理左侧：去除交叉点时不加左侧偏移
                if (excludeCornerInsets && (!isFirstCol || isLeftBottom)) {
                    tempLineLeft = left;
                } else {
                    tempLineLeft += leftOffset;
                }

                int tempLineRight = right;
                // 处理右侧：去除交叉点时不减右侧偏移
                if (excludeCornerInsets && (!isLastCol || isRightBottom)) {
                    tempLineRight = right;
                } else {
                    tempLineRight -= rightOffset;
                }

                // 添加绘制底部分隔线
                dataIndex = addLine(dataIndex, tempLineLeft, bottom, tempLineRight, bottom);
            }
        }

        c.drawLines(lineCoords, 0, dataIndex * 4, linePaint);
    }
}
