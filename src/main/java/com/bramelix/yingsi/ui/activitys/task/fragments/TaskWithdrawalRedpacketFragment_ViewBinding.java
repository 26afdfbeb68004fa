/*
 * Binds the withdrawal fragment's views in the ButterKnife manner. The constructor looks up each
 * required view by id, assigns it to the fragment field, and attaches debouncing click listeners
 * that forward to the fragment's onClick. Separate references to all four clickable views are
 * kept, including the two with no fragment field, so unbind can detach every listener. unbind
 * reverses the work: it nulls the fragment fields, clears the listeners and drops the view
 * references.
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

public class TaskWithdrawalRedpacketFragment_ViewBinding implements Unbinder {
    private TaskWithdrawalRedpacketFragment target;

    private View wechatBindLayoutView;
    private View btnWithdrawalView;
    private View applyAllView;
    private View redpacketInfoLayoutView;

    @UiThread
    public TaskWithdrawalRedpacketFragment_ViewBinding(final TaskWithdrawalRedpacketFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, so a
        // layout change that drops a view fails right here.
        view = Utils.findRequiredView(source, R.id.wechat_bind_layout, "field 'mWechatBindLayout' and method 'onClick'");
        target.mWechatBindLayout = view;
        wechatBindLayoutView = view;
        // ButterKnife's debouncing listener ignores a further click that arrives before the main
        // thread's next pass, which keeps fast double taps from, for example, submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWechatBindStatus = Utils.findRequiredViewAsType(source, R.id.wechat_bind_status, "field 'mWechatBindStatus'", TextView.class);
        target.mMoneyEditText = Utils.findRequiredViewAsType(source, R.id.money_edt, "field 'mMoneyEditText'", MoneyEditText.class);
        target.mMoneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'mMoneyText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_withdrawal, "field 'mBtnWithdrawal' and method 'onClick'");
        // castView checks that the found view is a TextView and throws with this description if it
        // is not.
        target.mBtnWithdrawal = Utils.castView(view, R.id.btn_withdrawal, "field 'mBtnWithdrawal'", TextView.class);
        btnWithdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // There is no field for this id, only the click handler. The view is kept solely so unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.redpacket_info_layout, "method 'onClick'");
        redpacketInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_all, "method 'onClick'");
        applyAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskWithdrawalRedpacketFragment target = this.target;
        // The target is cleared before anything else, so a second unbind call fails with this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWechatBindLayout = null;
        target.mWechatBindStatus = null;
        target.mMoneyEditText = null;
        target.mMoneyText = null;
        target.mBtnWithdrawal = null;

        // Removing each listener drops the anonymous listener's reference to the fragment from the
        // views.
        wechatBindLayoutView.setOnClickListener(null);
        wechatBindLayoutView = null;
        btnWithdrawalView.setOnClickListener(null);
        btnWithdrawalView = null;
        redpacketInfoLayoutView.setOnClickListener(null);
        redpacketInfoLayoutView = null;
        applyAllView.setOnClickListener(null);
        applyAllView = null;
    }
}
