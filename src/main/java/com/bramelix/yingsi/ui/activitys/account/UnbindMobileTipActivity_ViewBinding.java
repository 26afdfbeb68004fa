/*
 * Binds the tip activity's single button to onClickViews and removes that listener on unbind.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class UnbindMobileTipActivity_ViewBinding implements Unbinder {
    private UnbindMobileTipActivity target;
    private View toBindMobileView;

    @UiThread
    public UnbindMobileTipActivity_ViewBinding(final UnbindMobileTipActivity target, View source) {
        this.target = target;

        // Required lookup: a layout without to_bind_mobile makes binding throw, and the message
        // names the method for that error.
        View view = Utils.findRequiredView(source, R.id.to_bind_mobile, "method 'onClickViews'");
        toBindMobileView = view;
        // The debouncing listener keeps a fast double tap from launching the binding screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViews();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the cleared flag, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        toBindMobileView.setOnClickListener(null);
        toBindMobileView = null;
    }
}
