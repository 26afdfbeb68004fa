/*
 * Password login screen that pre-fills the mobile field from the stored login phone and validates
 * both inputs before sending anything. It then either logs in directly or first runs a secondary
 * captcha, depending on the system config flag. The login call keeps a progress dialog up until
 * the callback, and on success hands the returned user info to LoginHelper.handleLogin. A clear
 * button beside the password field is shown only while that field has focus and holds text; its
 * visibility is recomputed by text and focus listeners set up in initInputs.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.ForgetPasswordActivity;

import unnamed.CaptchaHelper;
import unnamed.InputValidator;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class LoginFragment extends BaseLayoutFragment {

    @BindView(R.id.mobile)
    EditText mMobileView;

    @BindView(R.id.password)
    EditText mPasswordView;

    @BindView(R.id.clear_pwd)
    ImageView mClearPwd;

    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_login;
    }

    @OnClick(R.id.clear_pwd)
    public void onClickClearPwd() {
        mPasswordView.setText("");
    }

    @OnClick(R.id.forget_pwd)
    public void onClickForgetPwd() {
        // The trimmed mobile is passed on so the forgotten-password screen can start with the
        // number already typed, even if it is empty or unvalidated.
        String mobile = mMobileView.getText().toString().trim();
        ForgetPasswordActivity.start(getActivity(), mobile);
    }

    @OnClick(R.id.btn_login)
    public void onClickMobileLogin() {
        // Unlike the forgotten-password path, these values are not trimmed, so the validators see
        // exactly what was typed.
        final String mobile = mMobileView.getText().toString();
        final String password = mPasswordView.getText().toString();
        if (!InputValidator.validateMobile(getActivity(), mobile)) {
            return;
        }
        if (!InputValidator.validatePassword(getActivity(), password)) {
            return;
        }
        // When sign-in captcha is on, login runs only from onVerified, with the verified captcha;
        // cancelling just shows a toast. The return keeps the captcha-less login below from also
        // running.
        if (SystemConfigSp.getInstance().getCaptchaSignIn()) {
            CaptchaHelper.showSecondaryCaptcha(getActivity(), new CaptchaHelper.CaptchaCallback() {
                @Override
                public void onVerified(final Captcha captcha) {
                    login(mobile, password, captcha);
                }

                @Override
                public void onCancelled() {
                    ToastUtil.show("登录失败");
                }
            });
            return;
        }
        login(mobile, password, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        // Each resume puts the cursor back in the mobile field.
        mMobileView.requestFocus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initInputs reads and attaches listeners to the bound input fields, so it runs only once
        // the view exists.
        initInputs();
    }

    /**
     * 密码登录
     */
    private void login(String mobile, String password, Captcha captcha) {
        // The dialog is dismissed in both callbacks, so it never outlives the request.
        ProgressDialogHelper.showLoadingRes(getActivity(), R.string.logining);
        LoginHelper.loginByPassword(mobile, password, captcha, new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(int code, String msg, UserInfoEntity data) {
                showToast(getString(R.string.login_success));
                ProgressDialogHelper.dismissLoading();
                navigateAfterLogin(data);
            }

            @Override
            public void onError(Throwable t) {
                HttpRequestException exception = (HttpRequestException) t;
                showToast(exception.getMessage());
                ProgressDialogHelper.dismissLoading();
            }
        });
    }

    private void navigateAfterLogin(UserInfoEntity userInfo) {
        ProgressDialogHelper.dismissLoading();

        LoginHelper.handleLogin((AppCompatActivity) getActivity(), userInfo);
    }

    private void initInputs() {
        String mobile = InstallSp.getInstance().getLoginPhone();
        if (!TextUtils.isEmpty(mobile)) {
            mMobileView.setText(mobile);
            // Moves the caret to the end of the pre-filled number so typing continues after it.
            mMobileView.setSelection(mobile.length());
        }
        // Clear-button visibility depends on both the text and the focus, so both a text listener
        // and a focus listener call the same update.
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearPwdVisibility();
            }
        });
        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearPwdVisibility();
            }
        });
    }


    private void updateClearPwdVisibility() {
        String password = mPasswordView.getText().toString();
        // Example: focused with "abc" shows the button; focused but empty, or unfocused with text,
        // hides it.
        if (mPasswordView.isFocused() && !TextUtils.isEmpty(password)) {
            mClearPwd.setVisibility(View.VISIBLE);
        } else {
            mClearPwd.setVisibility(View.GONE);
        }
    }
}
