/*
 * Connects PublishLocationActivity's layout to its fields and click handler. The constructor looks
 * up the search box, clear icon and list, failing if a required view is missing, and routes clicks
 * on the clear icon and the cancel button to onViewsClick. unbind reverses this by nulling the
 * fields and listeners, and it may be called only once.
 */
package com.bramelix.yingsi.ui.activitys.publish;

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

public class PublishLocationActivity_ViewBinding implements Unbinder {
  private PublishLocationActivity target;

  private View clearSearchTextIconView;

  private View cancelButtonView;

  @UiThread
  public PublishLocationActivity_ViewBinding(final PublishLocationActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw, quoting the given description, if the layout has
    // no view with that id or it has the wrong type.
    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'mSearchTextView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_search_text_icon, "field 'mClearIcon' and method 'onViewsClick'");
    target.mClearIcon = Utils.castView(view, R.id.clear_search_text_icon, "field 'mClearIcon'", ImageView.class);
    clearSearchTextIconView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing one on to
    // onViewsClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    // The cancel button has no field; only its click is bound, so it is kept separately for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewsClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishLocationActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTextView = null;
    target.mClearIcon = null;
    target.mRecyclerView = null;

    clearSearchTextIconView.setOnClickListener(null);
    clearSearchTextIconView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
