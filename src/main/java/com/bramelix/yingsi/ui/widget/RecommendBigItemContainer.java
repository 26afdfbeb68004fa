/*
 * Lays out two children side by side: a small column taking one third of the width (after two
 * dividers) and a big square filling the rest, with the big view on the left or the right as set
 * by an attribute. onMeasure finds both children by id, sizes them and stores the small column
 * width, which onLayout then reads to place them. For a width of 1080 and a divider of 30, the
 * small view is 340 by 710 and the big view is 710 by 710.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;

public class RecommendBigItemContainer extends ViewGroup {

    private int mDividerWidth;
    private int mSmallColumnWidth;
    private boolean isBigInLeft;

    private View mSmallView;
    private View mBigView;

    public RecommendBigItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index. The first picks the big view's side and defaults to left.
        // The second is the divider size in pixels and defaults to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RecommendBigItemContainer);
        isBigInLeft = array.getBoolean(0, true);
        mDividerWidth = array.getDimensionPixelSize(1, 0);

        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Coordinates are relative to this container, so the l, t, r, b arguments go unused and
        // both views sit at the top edge.
        if(isBigInLeft) {
            int l1 = 0, t1 = 0, r1 = l1 + mBigView.getMeasuredWidth(), b1 = t1 + mBigView.getMeasuredHeight();
            mBigView.layout(l1, t1, r1, b1);
            Log.d(TAG, String.format("left big: (%d, %d, %d, %d)", l1, t1, r1, b1));

            int l2 = mBigView.getMeasuredWidth() + mDividerWidth, t2 = 0, r2 = l2 + mSmallView.getMeasuredWidth(), b2 = t2 + mSmallView.getMeasuredHeight();
            mSmallView.layout(l2, t2, r2, b2);
            Log.d(TAG, String.format("left small: (%d, %d, %d, %d)", l2, t2, r2, b2));

        } else {
            // 大图靠近右侧
            int l1 = mSmallColumnWidth + mDividerWidth, t1 = 0, r1 = l1 + mBigView.getMeasuredWidth(), b1 = t1 + mBigView.getMeasuredHeight();
            mBigView.layout(l1, t1, r1, b1);
            Log.d(TAG, String.format("right big: (%d, %d, %d, %d)", l1, t1, r1, b1));

            int l2 = 0, t2 = 0, r2 = l2 + mSmallView.getMeasuredWidth(), b2 = t2 + mSmallView.getMeasuredHeight();
            mSmallView.layout(l2, t2, r2, b2);
            Log.d(TAG, String.format("right small: (%d, %d, %d, %d)", l2, t2, r2, b2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two dividers are subtracted because the width splits into three equal parts, and two of
        // them plus one divider form the big square. Integer division drops any remainder.
        mSmallColumnWidth = (measuredWidth - mDividerWidth * 2) / 3;
        int height = mSmallColumnWidth * 2 + mDividerWidth;

        // Children are looked up once and cached, and both ids must be present among the children.
        if(mSmallView == null || mBigView == null) {
            mSmallView = findViewById(R.id.recommend_column_small);
            mBigView = findViewById(R.id.recommend_column_big);
        }

        mSmallView.measure(MeasureSpec.makeMeasureSpec(mSmallColumnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mSmallColumnWidth * 2 + mDividerWidth, MeasureSpec.EXACTLY));
        // The big view gets the leftover width W - s - d for both sides. This equals the container
        // height 2s + d whenever W - 2d divides by 3.
        mBigView.measure(MeasureSpec.makeMeasureSpec(measuredWidth - mSmallColumnWidth - mDividerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredWidth - mSmallColumnWidth - mDividerWidth, MeasureSpec.EXACTLY));

        setMeasuredDimension(measuredWidth, height);
    }

    private static final String TAG = "RecommendBigItem";
}
