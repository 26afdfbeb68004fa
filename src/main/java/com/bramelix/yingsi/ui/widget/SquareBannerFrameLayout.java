/*
 * A BannerFrameLayout variant whose banner height equals the offered width, making the banner
 * square.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正方形
 */

public class SquareBannerFrameLayout extends BannerFrameLayout {

    public SquareBannerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareBannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the size part of the width spec, so a width of 1080 yields a banner height of 1080.
     */
    @Override
    protected int getBannerHeight(int widthMeasureSpec) {
        return View.MeasureSpec.getSize(widthMeasureSpec);
    }
}
