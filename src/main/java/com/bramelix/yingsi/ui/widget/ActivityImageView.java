/*
 * Image view that measures its height as 40% of its width, whatever height the parent offers.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bramelix.yingsi.common.widget.CustomImageView;

public class ActivityImageView extends CustomImageView {


    public ActivityImageView(Context context) {
        super(context);
    }

    public ActivityImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast truncates: a width of 1081 px gives 432.4, which is measured as 432 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (0.4f * MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
    }
}
