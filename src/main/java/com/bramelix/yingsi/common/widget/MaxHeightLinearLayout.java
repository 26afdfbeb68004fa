/*
 * LinearLayout whose measured height is capped at a maximum read from index 0 of its styleable,
 * defaulting to 300 pixels, while width is measured as usual.
 */
package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bramelix.yingsi.R;

import unnamed.Logger;

public class MaxHeightLinearLayout extends LinearLayout {
  private int mMaxHeight = 300; // 默认高度

  public MaxHeightLinearLayout(Context context) {
    super(context);
    initLayout(context, null, 0);
  }

  public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initLayout(context, attrs, 0);
  }

  public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initLayout(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initLayout(context, attrs, defStyleAttr);
  }

  private void initLayout(Context context, AttributeSet attrs, int defStyle) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
    // getDimension returns pixels, so the 300 fallback is in pixels too; defStyle is not passed to
    // obtainStyledAttributes, so only attrs can set the value.
    mMaxHeight = (int) a.getDimension(0, 300);
    Logger.log("mMaxHeight = " + mMaxHeight);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Children are measured against the full height spec before the cap is applied, so a 450-pixel
    // result is reported as 300 while children keep the sizes they were measured with.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    setMeasuredDimension(width, height > mMaxHeight ? mMaxHeight : height);
  }
}
