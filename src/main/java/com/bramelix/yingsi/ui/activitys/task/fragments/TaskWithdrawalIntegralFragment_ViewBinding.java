/*
 * Binds TaskWithdrawalIntegralFragment's view fields and click handling to its layout, and undoes
 * both on unbind. The constructor looks up each required view in source, assigns the fragment's
 * fields, and gives each of the five clickable ids a debouncing listener that forwards to the
 * fragment's single onClick. Each clickable view is also kept in a private field so unbind can
 * remove its listener after clearing the fragment's references.
 */
package com.bramelix.yingsi.ui.activitys.task.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.MoneyEditText;

public class TaskWithdrawalIntegralFragment_ViewBinding implements Unbinder {
  private TaskWithdrawalIntegralFragment target;

  /**
   * Kept only so unbind can detach listeners; integralInfoLayoutView and applyAllView have no
   * matching field in the fragment.
   */
  private View wechatBindLayoutView;
  private View orePercentView;
  private View btnWithdrawalView;
  private View integralInfoLayoutView;
  private View applyAllView;

  @UiThread
  public TaskWithdrawalIntegralFragment_ViewBinding(final TaskWithdrawalIntegralFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wechat_bind_layout, "field 'mWechatBindLayout' and method 'onClick'");
    target.mWechatBindLayout = view;
    wechatBindLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // onClick twice for the same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWechatBindStatus = Utils.findRequiredViewAsType(source, R.id.wechat_bind_status, "field 'mWechatBindStatus'", TextView.class);
    target.mMoneyEditText = Utils.findRequiredViewAsType(source, R.id.money_edt, "field 'mMoneyEditText'", MoneyEditText.class);
    target.mMoneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'mMoneyText'", TextView.class);
    target.ore_rate = Utils.findRequiredViewAsType(source, R.id.ore_rate, "field 'ore_rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ore_percent, "field 'ore_percent' and method 'onClick'");
    // castView fails if the found view is not a TextView; the same view object serves as both the
    // field and the click source.
    target.ore_percent = Utils.castView(view, R.id.ore_percent, "field 'ore_percent'", TextView.class);
    orePercentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdrawal, "field 'mBtnWithdrawal' and method 'onClick'");
    target.mBtnWithdrawal = Utils.castView(view, R.id.btn_withdrawal, "field 'mBtnWithdrawal'", TextView.class);
    btnWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up only for its click; the fragment has no field for it, yet a missing id still fails
    // binding.
    view = Utils.findRequiredView(source, R.id.integral_info_layout, "method 'onClick'");
    integralInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_all, "method 'onClick'");
    applyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWithdrawalIntegralFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWechatBindLayout = null;
    target.mWechatBindStatus = null;
    target.mMoneyEditText = null;
    target.mMoneyText = null;
    target.ore_rate = null;
    target.ore_percent = null;
    target.mBtnWithdrawal = null;

    // Removing the listeners releases the forwarding closures, which hold the fragment.
    wechatBindLayoutView.setOnClickListener(null);
    wechatBindLayoutView = null;
    orePercentView.setOnClickListener(null);
    orePercentView = null;
    btnWithdrawalView.setOnClickListener(null);
    btnWithdrawalView = null;
    integralInfoLayoutView.setOnClickListener(null);
    integralInfoLayoutView = null;
    applyAllView.setOnClickListener(null);
    applyAllView = null;
  }
}
