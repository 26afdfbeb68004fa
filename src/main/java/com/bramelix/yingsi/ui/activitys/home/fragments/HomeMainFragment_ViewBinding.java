/*
 * Wires the four views of HomeMainFragment by id from the inflated layout and clears them again on
 * unbind. The constructor fails when a required view is missing or has the wrong type. unbind can
 * run only once: a second call throws IllegalStateException because the target is already cleared.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;

public class HomeMainFragment_ViewBinding implements Unbinder {
  private HomeMainFragment target;

  @UiThread
  public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view reports which field it was meant
    // for.
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pagerView'", TabNoScrollViewPager.class);
    target.moreOperateLayout = Utils.findRequiredViewAsType(source, R.id.more_operate_layout, "field 'moreOperateLayout'", RelativeLayout.class);
    target.moreOperateView = Utils.findRequiredViewAsType(source, R.id.more_operate_view, "field 'moreOperateView'", ImageView.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", BoxSmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeated unbind is caught by the check above.
    this.target = null;

    target.pagerView = null;
    target.moreOperateLayout = null;
    target.moreOperateView = null;
    target.mSmartTabLayout = null;
  }
}
