/*
 * Connects SettingActivity's two text fields and nine clickable rows to views in the given root.
 * Each row gets a debouncing click listener that calls the matching handler method. Five of the
 * rows share onViewClicks and pass it the clicked view so it can switch on the id. The row views
 * are kept in fields so unbind can detach their listeners. unbind clears the text fields, removes
 * every listener and drops the view references, and may run only once.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This and the other row fields are kept only so unbind can remove the listener set on each
   * view.
   */
  private View logoutView;

  private View resetPwdView;

  private View bindMobileView;

  private View blackListView;

  private View likesView;

  private View noUpdateNoticeView;

  private View checkUpdateView;

  private View aboutView;

  private View privateProtocolView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileBindText = Utils.findRequiredViewAsType(source, R.id.mobile_bind_text, "field 'mMobileBindText'", TextView.class);
    target.mMobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
    // The description string names the bound method and appears in the error thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onClickLogout'");
    logoutView = view;
    // The debouncing listener ignores a click that comes right after another before calling
    // doClick, so a quick double tap does not open the logout dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reset_pwd, "method 'onViewClicks'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed along because onViewClicks switches on its id to choose the action.
        target.onViewClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bind_mobile, "method 'onViewClicks'");
    bindMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list_layout, "method 'onViewClicks'");
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_likes_yingsi, "method 'onViewClicks'");
    likesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_no_update_notice, "method 'onViewClicks'");
    noUpdateNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicks(p0);
      }
    });
    // Rows bound from here on call their own handlers, which take no arguments, so the view is not
    // passed.
    view = Utils.findRequiredView(source, R.id.setting_check_update, "method 'onClickCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_private_protocol, "method 'onClickPrivateProtocol'");
    privateProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivateProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileBindText = null;
    target.mMobileText = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through the anonymous listeners.
    logoutView.setOnClickListener(null);
    logoutView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    bindMobileView.setOnClickListener(null);
    bindMobileView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    likesView.setOnClickListener(null);
    likesView = null;
    noUpdateNoticeView.setOnClickListener(null);
    noUpdateNoticeView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    privateProtocolView.setOnClickListener(null);
    privateProtocolView = null;
  }
}
