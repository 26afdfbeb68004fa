/*
 * Connects the choose-photo dialog's three buttons (take picture, photo album, cancel) to its
 * onViewClicked method, and later disconnects them. The constructor finds each required view in
 * the source view and keeps a reference to it. It then attaches a debouncing click listener that
 * passes the clicked view on. unbind clears the target first, then removes each listener and drops
 * each view reference, so it can succeed only once.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class ChoicePhotoDialog_ViewBinding implements Unbinder {
  private ChoicePhotoDialog target;

  private View takePictureBtnView;

  private View photoAlbumBtnView;

  private View cancelBtnView;

  @UiThread
  public ChoicePhotoDialog_ViewBinding(final ChoicePhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.take_a_picture_btn, "method 'onViewClicked'");
    takePictureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_album_btn, "method 'onViewClicked'");
    photoAlbumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePictureBtnView.setOnClickListener(null);
    takePictureBtnView = null;
    photoAlbumBtnView.setOnClickListener(null);
    photoAlbumBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
