/*
 * Fills the fragment's five bound view fields from the inflated layout by id, and ButterKnife's
 * findRequiredViewAsType fails when a view is missing or has another type. unbind nulls those
 * fields and drops the fragment reference.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.KeyboardLayout;

public class HomeYingSiListFragment_ViewBinding implements Unbinder {
  private HomeYingSiListFragment target;

  @UiThread
  public HomeYingSiListFragment_ViewBinding(HomeYingSiListFragment target, View source) {
    this.target = target;

    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", KeyboardLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ysNewNumView = Utils.findRequiredViewAsType(source, R.id.ys_new_num_view, "field 'ysNewNumView'", TextView.class);
    target.toastYsNewNumView = Utils.findRequiredViewAsType(source, R.id.toast_ys_new_num_view, "field 'toastYsNewNumView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeYingSiListFragment target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardLayout = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.ysNewNumView = null;
    target.toastYsNewNumView = null;
  }
}
