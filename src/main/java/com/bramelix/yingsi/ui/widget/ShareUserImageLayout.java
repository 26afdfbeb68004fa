/*
 * A FrameLayout whose height comes from its offered width at a fixed 144:60 ratio, ignoring the
 * parent's height spec.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShareUserImageLayout extends FrameLayout {

    public ShareUserImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // height keeps a 144:60 aspect ratio to the width
        int height = width * 60 / 144;
        // Integer math truncates: width 720 gives 300, width 100 gives 41. Children are measured
        // against that exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
