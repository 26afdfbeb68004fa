/*
 * Connects the post-composing activity to its layout. The constructor finds the required
 * edit_content and recycler_view views in the source view and assigns them to the activity's
 * editContent and mRecyclerView fields. unbind nulls both fields and its own activity reference,
 * so calling it twice throws IllegalStateException.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class YingsiPublishImageActivity_ViewBinding implements Unbinder {
  private YingsiPublishImageActivity activity;

  @UiThread
  public YingsiPublishImageActivity_ViewBinding(YingsiPublishImageActivity activity,
      View source) {
    this.activity = activity;
    activity.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    // The recycler view must be a CustomRecyclerView, since the activity calls its addGridDivider.
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YingsiPublishImageActivity activity = this.activity;
    // Guards against unbinding twice, because the reference is cleared on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.editContent = null;
    activity.mRecyclerView = null;
  }
}
