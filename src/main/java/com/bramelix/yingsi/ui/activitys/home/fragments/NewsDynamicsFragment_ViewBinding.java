/*
 * Binds NewsDynamicsFragment's two view fields. The constructor looks up swipe_refresh_layout and
 * recycler_view in the given view, and findRequiredViewAsType requires each one to be present and
 * of the stated type. unbind nulls both fields and drops the fragment reference.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class NewsDynamicsFragment_ViewBinding implements Unbinder {
  private NewsDynamicsFragment target;

  @UiThread
  public NewsDynamicsFragment_ViewBinding(NewsDynamicsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDynamicsFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
