/*
 * Connects the pager detail activity to its layout. The constructor looks up the required
 * view_pager view in the source view and stores it in the activity's mViewPager field, and unbind
 * clears that field and the activity reference, so a second unbind fails.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class YingsiPublishDetailActivity_ViewBinding implements Unbinder {
  private YingsiPublishDetailActivity activity;

  @UiThread
  public YingsiPublishDetailActivity_ViewBinding(YingsiPublishDetailActivity activity,
      View source) {
    this.activity = activity;
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YingsiPublishDetailActivity activity = this.activity;
    // A second unbind throws, because the first call nulled the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mViewPager = null;
  }
}
