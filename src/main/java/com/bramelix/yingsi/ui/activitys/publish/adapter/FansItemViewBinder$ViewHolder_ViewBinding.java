/*
 * Wires a fan list row's views into its FansItemViewBinder.ViewHolder and later releases them. The
 * constructor looks up the avatar, nickname and check views under the given source view by id, and
 * unbind clears those holder fields so the row's views are no longer referenced through it.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class FansItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FansItemViewBinder.ViewHolder target;

  @UiThread
  public FansItemViewBinder$ViewHolder_ViewBinding(FansItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails at once if the layout lacks the id, rather than leaving the field
    // null.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CustomImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FansItemViewBinder.ViewHolder target = this.target;
    // A second unbind call is rejected because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.check = null;
  }
}
