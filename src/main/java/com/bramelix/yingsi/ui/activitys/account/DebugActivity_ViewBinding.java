/*
 * ButterKnife binding for DebugActivity. It looks up the host text view and both buttons by id,
 * and routes debounced clicks to onClickChangeHostUrl and resetGuide. unbind clears those
 * references and listeners, and may run only once.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  private View changeHostUrlView;

  private View resetGuideView;

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view is not a TextView; the
    // quoted string names the member in that error.
    target.mHostUrlView = Utils.findRequiredViewAsType(source, R.id.host_url, "field 'mHostUrlView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_host_url, "method 'onClickChangeHostUrl'");
    changeHostUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeHostUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_guide, "method 'resetGuide'");
    resetGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetGuide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHostUrlView = null;

    // Listeners are removed before the view references are dropped, so the buttons stop calling
    // the activity.
    changeHostUrlView.setOnClickListener(null);
    changeHostUrlView = null;
    resetGuideView.setOnClickListener(null);
    resetGuideView = null;
  }
}
