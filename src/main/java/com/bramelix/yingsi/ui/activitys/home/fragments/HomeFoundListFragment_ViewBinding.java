/*
 * Binds HomeFoundListFragment's swipe-refresh layout and recycler view fields to views found by id
 * under the given root. unbind nulls both fields and throws IllegalStateException if it is called
 * a second time.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class HomeFoundListFragment_ViewBinding implements Unbinder {
  private HomeFoundListFragment target;

  @UiThread
  public HomeFoundListFragment_ViewBinding(HomeFoundListFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has the wrong type, naming the field in the
    // message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFoundListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
