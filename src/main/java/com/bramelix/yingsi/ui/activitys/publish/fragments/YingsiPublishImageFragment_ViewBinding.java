/*
 * Binds the next text view and the click handlers of the next and cancel buttons onto the
 * fragment, and unbind undoes all of it.
 */
package com.bramelix.yingsi.ui.activitys.publish.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class YingsiPublishImageFragment_ViewBinding implements Unbinder {
  private YingsiPublishImageFragment target;

  private View nextView;

  private View cancelView;

  @UiThread
  public YingsiPublishImageFragment_ViewBinding(final YingsiPublishImageFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextText' and method 'crop'");
    target.mNextText = Utils.castView(view, R.id.next, "field 'mNextText'", TextView.class);
    nextView = view;
    // Debouncing listeners drop a click that arrives right after another, so a double tap does not
    // run crop() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crop();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YingsiPublishImageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextText = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
