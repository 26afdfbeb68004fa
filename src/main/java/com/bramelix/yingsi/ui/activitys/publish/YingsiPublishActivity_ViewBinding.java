/*
 * Wires YingsiPublishActivity's pager and three tab views to their fields, throwing if the layout
 * lacks any of them; no click handlers are bound here. unbind nulls the four fields and throws if
 * it is called a second time.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class YingsiPublishActivity_ViewBinding implements Unbinder {
  private YingsiPublishActivity target;

  @UiThread
  public YingsiPublishActivity_ViewBinding(YingsiPublishActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The tab views are bound as plain View, so no type cast is made.
    target.mTabGalleryView = Utils.findRequiredView(source, R.id.publish_tab_gallery, "field 'mTabGalleryView'");
    target.mTabPictureView = Utils.findRequiredView(source, R.id.publish_tab_picture, "field 'mTabPictureView'");
    target.mTabVideoView = Utils.findRequiredView(source, R.id.publish_tab_video, "field 'mTabVideoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    YingsiPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabGalleryView = null;
    target.mTabPictureView = null;
    target.mTabVideoView = null;
  }
}
