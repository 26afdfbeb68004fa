/*
 * A vertical linear layout manager whose vertical scrolling can be switched off.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * @description: 可配置能否滚动
 */

public class CustomLinearLayoutManager extends LinearLayoutManager {

  private boolean scrollEnabled = true;

  public CustomLinearLayoutManager(Context context) {
    super(context);
  }

  public void setScrollEnabled(boolean enabled) {
    this.scrollEnabled = enabled;
  }

  @Override
  public boolean canScrollVertically() {
    // Both must agree, so with the flag off, vertical scrolling is refused whatever the
    // orientation.
    return scrollEnabled && super.canScrollVertically();
  }
}
