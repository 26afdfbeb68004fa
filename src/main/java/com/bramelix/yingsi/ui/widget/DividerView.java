/*
 * A view whose height is forced to half a density-independent pixel, rounded down but never less
 * than one pixel.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View {
  public DividerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // For example, density 3 gives (int) 1.5 = 1 pixel and density 4 gives 2; the width spec is
    // passed through unchanged.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(1,
        (int) (getResources().getDisplayMetrics().density * 0.5)), MeasureSpec.EXACTLY));
  }
}
