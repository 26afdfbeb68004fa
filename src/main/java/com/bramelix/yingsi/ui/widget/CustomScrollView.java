package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

  private ScrollChangeListener mScrollChangeListener;

  public CustomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (mScrollChangeListener != null) {
      mScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }
  }

  /**
   * The parameter type differs from View's method of the same name, so this overloads it instead
   * of replacing it. Only this listener receives onScrollChanged.
   */
  public void setOnScrollChangeListener(ScrollChangeListener listener) {
    mScrollChangeListener = listener;
  }

  public interface ScrollChangeListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
  }
}
