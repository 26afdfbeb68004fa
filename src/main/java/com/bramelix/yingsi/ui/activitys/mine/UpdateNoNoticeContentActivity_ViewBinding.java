/*
 * Binds UpdateNoNoticeContentActivity's keyboardLayout, recyclerView and swipeRefreshLayout fields
 * to views found by id under the given root view. unbind sets those fields back to null and can be
 * called only once.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.KeyboardLayout;

public class UpdateNoNoticeContentActivity_ViewBinding implements Unbinder {
  private UpdateNoNoticeContentActivity target;

  @UiThread
  public UpdateNoNoticeContentActivity_ViewBinding(UpdateNoNoticeContentActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the expected type. The field
    // name in the message identifies which binding failed.
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", KeyboardLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNoNoticeContentActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views, so it must not touch them once
    // unbound.
    target.keyboardLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
