/*
 * Connects the image and more-indicator fields of a single recommendation holder to their ids, and
 * nulls them on unbind.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class RecommendItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private RecommendItemViewBinder.ViewHolder target;

  @UiThread
  public RecommendItemViewBinder$ViewHolder_ViewBinding(RecommendItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks either id or the view found is not of the requested type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", CustomImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemViewBinder.ViewHolder target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.more = null;
  }
}
