/*
 * Sets per-item spacing in grid, staggered or linear RecyclerViews from a SpanInfo chosen by the
 * item's view type. getItemOffsets reads span index, size and count from the layout manager. It
 * then checks whether the neighbouring items, and the items in the rows before and after, share
 * the view type, and so marks items that start or end a same-type block. The cross-axis gap is
 * split between columns by span position, and the main-axis gaps come from those block edges and
 * the hasTop/hasLeft flags.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;

public class SpanSizeItemDecoration extends RecyclerView.ItemDecoration {

    public static class SpanInfo {
        private int height;
        private int width;
        private boolean hasTop;
        private boolean hasLeft;

        /**
         * 分隔框大小
         *
         * @param width   上下方向的分隔大小
         * @param height  左右方向的分隔大小
         * @param hasTop  是否有上方分隔线
         * @param hasLeft 是否有左侧分隔线
         */
        public SpanInfo(int width, int height, boolean hasTop, boolean hasLeft) {
            this.height = height;
            this.width = width;
            this.hasTop = hasTop;
            this.hasLeft = hasLeft;
        }

        /**
         * getHeight returns the width field and getWidth returns the height field. Per the
         * constructor's doc, that makes getHeight the up-down size and getWidth the left-right
         * size.
         */
        public int getHeight() {
            return width;
        }

        public int getWidth() {
            return height;
        }

        public boolean hasTop() {
            return hasTop;
        }

        public boolean hasLeft() {
            return hasLeft;
        }
    }

    // 记录Span样式信息
    private SparseArray<SpanInfo> spanInfos;

    /**
     * Keyed by adapter view type; types without an entry get no offsets.
     */
    public SpanSizeItemDecoration(SparseArray<SpanInfo> spanInfos) {
        this.spanInfos = spanInfos;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();

        int itemViewType = adapter.getItemViewType(position);

        if (spanInfos == null) {
            return;
        }
        // 如果找不到该ViewType的配置，则跳过
        SpanInfo spanInfo = spanInfos.get(itemViewType);
        if (spanInfo == null) {
            return;
        }

        int spanIndex = 0;
        // Defaults for a plain linear list: one span, at index 0.
        int spanSize = 1;
        int spanCount = 1;
        int orientation = LinearLayoutManager.VERTICAL;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.getSpanSize();

            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            spanCount = lm.getSpanCount();
            orientation = lm.getOrientation();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();


            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) parent.getLayoutManager();
            spanCount = lm.getSpanCount();
            // A full-span staggered item counts as covering every span.
            spanSize = lp.isFullSpan() ? spanCount : 1;
            orientation = lm.getOrientation();
        }

        Logger.log("position=%d, spanIndex=%d, spanSize=%d, spanCount=%d", position, spanIndex, spanSize, spanCount);

        // 上一个位置
        int prePos = position > 0 ? position - 1 : -1;

        // 下一个位置
        int nextPos = position < (adapter.getItemCount() - 1) ? position + 1 : -1;

        //上一行的位置
        int preRowPos = position > spanIndex ? position - (1 + spanIndex) : -1;

        // 下一行的位置
        int nextRowPos = position < (adapter.getItemCount() - (spanCount - spanIndex)) ? spanCount - spanIndex + position : -1;

        Logger.log("prePos=%d, nextPos=%d, preRowPos=%d, nextRowPos=%d", prePos, nextPos, preRowPos, nextRowPos);

        // 是否需要绘制顶部分割线
        boolean isTopEdge = true;
        // preRowPos is the item just before this row's first cell: with spanCount 3, position 7 at
        // spanIndex 1 gives 5. nextRowPos adds the remaining spans, 7 + 3 - 1 = 9, when there are
        // at least 10 items. An item starts a block when its previous or previous-row neighbour is
        // missing or of another type.
        if (position == 0 || prePos == -1 || itemViewType != adapter.getItemViewType(prePos) ||
                preRowPos == -1 || itemViewType != adapter.getItemViewType(preRowPos)) {
            // 同类型区域的开始位置顶部都有分割线
            isTopEdge = true;
        } else {
            isTopEdge = false;
        }

        // 是否需要绘制底部分割线
        boolean isBottomEdge = true;
        // The bottom edge mirrors this, using the next item and the next row.
        if (position == adapter.getItemCount() - 1 || nextPos == -1 || itemViewType != adapter.getItemViewType(nextPos) ||
                nextRowPos == -1 || itemViewType != adapter.getItemViewType(nextRowPos)) {
            // 同类型区域的结束位置底部都有分割线
            isBottomEdge = true;
        } else {
            isBottomEdge = false;
        }

        // 四个方向的偏移
        int l, t, r, b;

        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanInfo.hasLeft()) {
                // With hasLeft, the outer sides keep space as well. A width of 30 in 3 single-span
                // columns gives l/r of 30/10, 20/20 and 10/30, so each inner gap and each outer
                // side totals 30.
                l = spanInfo.getWidth() * (spanCount - spanIndex) / spanCount;
                r = spanInfo.getWidth() * (spanSize + spanIndex - 1 + 1) / spanCount;
            } else {
                // Without hasLeft, the outer sides get 0: the columns get 0/20, 10/10 and 20/0,
                // and each inner gap still totals 30.
                l = spanInfo.getWidth() * spanIndex / spanCount;
                r = spanInfo.getWidth() * (spanCount - (spanSize + spanIndex - 1) - 1) / spanCount;
            }
            if (isTopEdge && spanInfo.hasTop()) {
                t = spanInfo.getHeight();
            } else {
                t = 0;
            }
            // Inside a same-type block, each item adds a full bottom gap. At a block end, the gap
            // is added only with hasTop, matching the top gap at a block start.
            if (isBottomEdge) {
                if (spanInfo.hasTop()) {
                    b = spanInfo.getHeight();
                } else {
                    b = 0;
                }
            } else {
                b = spanInfo.getHeight();
            }
        } else {
            // Horizontal lists mirror the vertical case, with spans along the height and block
            // edges on the left and right.
            if (spanInfo.hasTop()) {
                t = spanInfo.getHeight() * (spanCount - spanIndex) / spanCount;
                b = spanInfo.getHeight() * (spanSize + spanIndex - 1 + 1) / spanCount;
            } else {
                t = spanInfo.getHeight() * spanIndex / spanCount;
                b = spanInfo.getHeight() * (spanCount - (spanSize + spanIndex - 1) - 1) / spanCount;
            }
            if (isTopEdge && spanInfo.hasLeft()) {
                l = spanInfo.getWidth();
            } else {
                l = 0;
            }
            if (isBottomEdge) {
                if (spanInfo.hasLeft()) {
                    r = spanInfo.getWidth();
                } else {
                    r = 0;
                }
            } else {
                r = spanInfo.getWidth();
            }
        }

        // In a vertical list, the very first item never gets top space when it fills its row, whatever hasTop says.
        if (position == 0 && orientation == LinearLayoutManager.VERTICAL && spanSize == spanCount) {
            // Placed last so that it overrides any top gap set from hasTop above.
            t = 0;
        }

        Logger.log("l=%d, t=%d, r=%d, b=%d", l, t, r, b);

        outRect.set(l, t, r, b);
    }
}
