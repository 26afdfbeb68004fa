/*
 * Binds HomeFoundFragment's annotated view fields to views found by id under the given root, and
 * routes taps on the search container to onViewClicks. unbind clears every field and the click
 * listener, and a second call to unbind throws IllegalStateException.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HomeFoundFragment_ViewBinding implements Unbinder {
  private HomeFoundFragment target;

  /**
   * Kept separately so that unbind can still remove the click listener after the target's field
   * has been nulled.
   */
  private View viewSearchContainer;

  @UiThread
  public HomeFoundFragment_ViewBinding(final HomeFoundFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the message names the field that
    // failed.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.found_search_container, "field 'mSearchContainer' and method 'onViewClicks'");
    target.mSearchContainer = view;
    viewSearchContainer = view;
    // The debouncing wrapper drops rapid repeat taps, so a double tap does not open the search
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicks(v);
      }
    });
    target.mImageTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_tabs_recycler_view, "field 'mImageTabRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFoundFragment target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mAppBarLayout = null;
    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.mSearchContainer = null;
    target.mImageTabRecyclerView = null;

    viewSearchContainer.setOnClickListener(null);
    viewSearchContainer = null;
  }
}
