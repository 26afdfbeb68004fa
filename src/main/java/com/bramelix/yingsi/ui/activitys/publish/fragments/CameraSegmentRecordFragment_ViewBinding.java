/*
 * Binds the recorder's next button, title and cancel button from the source view. It stores the
 * two clickable views and attaches debounced click handlers that call stopDrawPad and
 * onClickCancel. unbind clears the fragment's fields and both listeners, and may be called only
 * once.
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

public class CameraSegmentRecordFragment_ViewBinding implements Unbinder {
  private CameraSegmentRecordFragment target;

  private View nextView;

  private View cancelView;

  @UiThread
  public CameraSegmentRecordFragment_ViewBinding(final CameraSegmentRecordFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing; the string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextView' and method 'stopDrawPad'");
    target.mNextView = view;
    nextView = view;
    // The debouncing listener keeps rapid repeat taps from starting concatenation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopDrawPad();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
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
    CameraSegmentRecordFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextView = null;
    target.mTitleView = null;

    // Removing listeners stops the views from holding the fragment after unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
