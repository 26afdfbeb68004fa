package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bramelix.yingsi.R;

/**
 * 高亮显示的分割线
 */
public class HighlightedDivider extends View {

    private boolean isHighlighted = false;

    /**
     * Field initializers run after the View constructor, so resources are available here. Both
     * colors are fixed at construction.
     */
    private int mNormalColor = getResources().getColor(R.color.divider);

    private int mHighlightedColor = getResources().getColor(R.color.colorAccent);

    public HighlightedDivider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isHighlighted) {
            // The color fills the whole view; the view's height sets the line thickness.
            canvas.drawColor(mHighlightedColor);
        } else {
            canvas.drawColor(mNormalColor);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.isHighlighted = highlighted;
        invalidate();
    }
}
