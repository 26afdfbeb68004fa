/*
 * A FrameLayout whose height comes from the width it is offered, keeping a fixed 5:2 shape
 * whatever height the parent or children ask for.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 规则
 */
public class RuleFrameLayout extends FrameLayout {

    public RuleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RuleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // height is fixed at 2/5 of the width
        int height = width * 2 / 5;
        // Children are measured against the exact derived height, then setMeasuredDimension
        // overrides the size super picked; a width of 500 gives a height of 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
