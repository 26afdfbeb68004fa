/*
 * A tab strip that enlarges and bolds the selected tab. A page-change listener installed at
 * construction restyles tabs 0 to mTabCount - 1 on each selection. mTabCount is read from the
 * pager's adapter in setViewPager.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bramelix.yingsi.util.YsOnPageChangeListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FoundSmartTabLayout extends SmartTabLayout {
  public FoundSmartTabLayout(Context context) {
    this(context, null);
  }

  public FoundSmartTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public FoundSmartTabLayout(Context context,
                             AttributeSet attrs,
                             int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Read only in setViewPager, so tabs added to the adapter later are not restyled.
   */
  private int mTabCount;

  private void init() {

    // The selected tab gets 16sp bold, and every other counted tab gets 14sp normal.
    setOnPageChangeListener(new YsOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        for (int i = 0; i < mTabCount; i++) {
          TextView tab = getTabView(i);
          if (i == position) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          } else {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
          }
        }
      }
    });
  }

  public TextView getTabView(int position) {
    // The cast fails if a tab view is not a TextView.
    return (TextView) getTabAt(position);
  }

  @Override public void setViewPager(ViewPager viewPager) {
    super.setViewPager(viewPager);
    // The pager must already have an adapter when this is called.
    mTabCount = viewPager.getAdapter().getCount();
  }
}
