/*
 * Wires an AboutActivity to its layout. It fills the version text field and routes clicks on the
 * logo to onClickLogo through a debouncing listener. The logo view is kept here only so unbind can
 * detach that listener; unbind clears both the activity's field and this object's references.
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

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View viewLogo;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.mAppVersionView = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersionView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.logo, "method 'onClickLogo'");
        viewLogo = view;
        // The debouncing wrapper ignores a click that comes before it re-enables after the
        // previous one, so not every physical tap reaches onClickLogo's counter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAppVersionView = null;

        // Detaching the listener removes the view's reference to the anonymous listener that holds
        // the activity.
        viewLogo.setOnClickListener(null);
        viewLogo = null;
    }
}
