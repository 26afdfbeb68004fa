/*
 * Resolves by id the views of the publish form's location row (the clickable layout, icon, label,
 * arrow and a nested recycler view) into a PublishAddressItemViewBinder.ViewHolder, and unbind
 * nulls all five fields.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class PublishAddressItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private PublishAddressItemViewBinder.ViewHolder target;

  @UiThread
  public PublishAddressItemViewBinder$ViewHolder_ViewBinding(PublishAddressItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The layout is fetched as a plain View because the binder only sets a click listener on it.
    target.locationLayout = Utils.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'locationIcon'", ImageView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.locationArrow = Utils.findRequiredViewAsType(source, R.id.location_arrow, "field 'locationArrow'", ImageView.class);
    // The recycler view must be bound here before the holder's constructor gives it a layout
    // manager.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAddressItemViewBinder.ViewHolder target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationLayout = null;
    target.locationIcon = null;
    target.locationText = null;
    target.locationArrow = null;
    target.recyclerView = null;
  }
}
