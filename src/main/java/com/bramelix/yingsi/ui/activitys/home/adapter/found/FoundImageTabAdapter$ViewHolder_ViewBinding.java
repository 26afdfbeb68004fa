/*
 * Connects a discovery tab holder's image, title, mask and underline fields to views in its
 * layout, and nulls them again on unbind.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class FoundImageTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FoundImageTabAdapter.ViewHolder target;

  @UiThread
  public FoundImageTabAdapter$ViewHolder_ViewBinding(FoundImageTabAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.image = Utils.findRequiredViewAsType(source, R.id.tab_image, "field 'image'", CustomImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'title'", TextView.class);
    // masked and roundLine are looked up as plain View because the holder only toggles their
    // visibility.
    target.masked = Utils.findRequiredView(source, R.id.masked, "field 'masked'");
    target.roundLine = Utils.findRequiredView(source, R.id.round_line, "field 'roundLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundImageTabAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.masked = null;
    target.roundLine = null;
  }
}
