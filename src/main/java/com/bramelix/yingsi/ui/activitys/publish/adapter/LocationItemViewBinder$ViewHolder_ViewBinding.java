/*
 * Looks up the name and address text views of a location search row by id and assigns them to a
 * LocationItemViewBinder.ViewHolder; unbind later nulls both fields.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class LocationItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LocationItemViewBinder.ViewHolder target;

  @UiThread
  public LocationItemViewBinder$ViewHolder_ViewBinding(LocationItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes this lookup fail immediately instead of leaving the field null.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'nameView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'addressView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationItemViewBinder.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.addressView = null;
  }
}
