/*
 * Connects MobileBindActivity's fields and click handlers to views under the given root. The code
 * button and the clear-password image are both fields and click sources: each is looked up once,
 * cast into its field and kept for unbind. The bind button only receives clicks. unbind clears all
 * five fields and three listeners, and throws IllegalStateException if it is called again.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;

public class MobileBindActivity_ViewBinding implements Unbinder {
    private MobileBindActivity target;

    private View getMobileCodeView;
    private View clearPwdView;
    private View bindView;

    @UiThread
    public MobileBindActivity_ViewBinding(final MobileBindActivity target, View source) {
        this.target = target;

        View view;
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", EditText.class);
        target.mMobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mMobileCodeView'", EditText.class);
        // One lookup serves both the field and the listener, so the cast view and the clickable
        // view are the same object.
        view = Utils.findRequiredView(source, R.id.btn_get_mobile_code, "field 'mMobileCodeGetView' and method 'onClickGetMobileCode'");
        target.mMobileCodeGetView = Utils.castView(view, R.id.btn_get_mobile_code, "field 'mMobileCodeGetView'", MobileCodeTextView.class);
        getMobileCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGetMobileCode();
            }
        });
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_pwd, "field 'mClearPwd' and method 'onClickClearPwd'");
        target.mClearPwd = Utils.castView(view, R.id.clear_pwd, "field 'mClearPwd'", ImageView.class);
        clearPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClearPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClickBind'");
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileBindActivity target = this.target;
        // Nulling target first marks the binding as cleared, so a repeated call throws here
        // instead of failing later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobileView = null;
        target.mMobileCodeView = null;
        target.mMobileCodeGetView = null;
        target.mPasswordView = null;
        target.mClearPwd = null;

        // Detaching the listeners releases their hold on the activity.
        getMobileCodeView.setOnClickListener(null);
        getMobileCodeView = null;
        clearPwdView.setOnClickListener(null);
        clearPwdView = null;
        bindView.setOnClickListener(null);
        bindView = null;
    }
}
