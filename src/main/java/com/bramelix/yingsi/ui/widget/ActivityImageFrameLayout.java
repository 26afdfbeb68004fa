/*
 * Frame layout whose height is its width times a ratio taken from an image's size, with that ratio
 * kept between 0.5 and 2.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActivityImageFrameLayout extends FrameLayout {

    private float mScale = 0.5f;
    public ActivityImageFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ActivityImageFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is ignored; for example, 720 px of width at the default
        // 0.5 gives an exact height of 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (mScale * MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
    }

    public void setImageWidthAndHeight(int width, int height) {
        // Non-positive sizes leave the current ratio unchanged, which also keeps the division
        // below away from zero.
        if(width <= 0 || height <= 0) {
            return;
        }

        // The ratio is height over width: 600x900 gives 1.5, while 1000x300 gives 0.3 and is
        // raised to 0.5. No layout is requested here, so the new ratio applies from the next
        // measure pass.
        mScale = height * 1.0f / width;
        if(mScale < 0.5f) {
            mScale = 0.5f;
        }else if(mScale > 2f) {
            mScale = 2f;
        }
    }
}
