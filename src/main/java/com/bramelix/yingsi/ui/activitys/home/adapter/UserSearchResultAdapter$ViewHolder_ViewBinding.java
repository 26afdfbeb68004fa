/*
 * Connects the avatar and nickname fields of a user search result holder to views found by id in
 * the row layout, and clears them again on unbind.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class UserSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchResultAdapter.ViewHolder target;

  @UiThread
  public UserSearchResultAdapter$ViewHolder_ViewBinding(UserSearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not of the given type, and
    // names the quoted field in the error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CustomImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchResultAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
  }
}
