/*
 * Binds the user-search screen: the search field, clear icon and results list go into
 * UserSearchActivity's fields, and the clear icon and cancel button both forward debounced clicks
 * to onViewsClick. unbind clears those fields, removes both listeners and drops the activity;
 * calling it a second time throws.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;

public class UserSearchActivity_ViewBinding implements Unbinder {
  private UserSearchActivity target;

  private View clearIconButton;

  /**
   * The cancel button has no field in the activity; this reference exists only so unbind can
   * detach its listener.
   */
  private View cancelView;

  @UiThread
  public UserSearchActivity_ViewBinding(UserSearchActivity target, View source) {
    this.target = target;

    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'mSearchTextView'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_search_text_icon, "field 'mClearIcon' and method 'onViewsClick'");
    target.mClearIcon = Utils.castView(view, R.id.clear_search_text_icon, "field 'mClearIcon'", ImageView.class);
    clearIconButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    // Looked up only to attach the click handler, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewsClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTextView = null;
    target.mClearIcon = null;
    target.mRecyclerView = null;

    // Both click listeners capture the activity, so they are removed along with the stored views.
    clearIconButton.setOnClickListener(null);
    clearIconButton = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
