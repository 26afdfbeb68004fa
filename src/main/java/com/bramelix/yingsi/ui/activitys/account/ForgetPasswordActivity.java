/*
 * Password reset screen. The phone comes prefilled from the "phone" extra, the user requests an
 * SMS code, then submits phone, code and new password through LoginHelper.resetPassword, and the
 * screen closes on success. A clear button is shown only while the password field has focus and is
 * non-empty. Every touch passes through KeyboardHider before normal dispatch.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;

import unnamed.ResponseCallback;
import unnamed.LoginHelper;
import unnamed.ProgressDialogHelper;
import unnamed.KeyboardHider;
import unnamed.InputValidator;

public class ForgetPasswordActivity extends BaseAccountActivity {
    @BindView(R.id.mobile)
    EditText mMobileView;

    @BindView(R.id.mobile_code)
    EditText mMobileCodeView;

    @BindView(R.id.password)
    EditText mPasswordView;

    @BindView(R.id.clear_pwd)
    ImageView mClearPwd;

    @BindView(R.id.btn_get_mobile_code)
    MobileCodeTextView mMobileCodeGetView;

    /**
     * The extra key "phone" must match the key onCreate reads.
     */
    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("phone", mobile);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Created in onCreate with the ids of the two action buttons. dispatchTouchEvent calls it, so
     * it has to exist before any touch arrives.
     */
    KeyboardHider focusHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When LoginSp reports no login, LoginHelper.logout runs before the form is set up.
        if (!LoginSp.getInstance().isLogin()) {
            LoginHelper.logout(this);
        }

        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mMobileView.setText(phone);
            // Puts the cursor after the last prefilled digit.
            mMobileView.setSelection(phone.length());
        }
        // A logged-in user cannot edit the phone, and focus moves straight to the code field.
        if (LoginHelper.isLoggedIn(this)) {
            mMobileView.setEnabled(false);
            mMobileCodeView.requestFocus();
        }

        focusHelper = new KeyboardHider(this, new int[]{R.id.btn_complete, R.id.btn_get_mobile_code});

        bindPasswordListeners();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the framework dispatch; the return value comes from super unchanged.
        focusHelper.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }


    private void bindPasswordListeners() {

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });

        // The text watcher alone does not fire when focus moves, and the button state depends on
        // both focus and text, so both listeners call updateClearButton.
        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });

    }

    private void updateClearButton() {
        // Example: focused field holding "abc" shows the button; the same text after focus moves
        // away hides it, as does an empty focused field.
        if (mPasswordView.isFocused() && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mClearPwd.setVisibility(View.VISIBLE);
        } else {
            mClearPwd.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_get_mobile_code)
    public void onClickGetMobileCode() {
        String mobile = mMobileView.getText().toString();
        // The code is requested only when the mobile passes validation.
        if (InputValidator.validateMobile(this, mobile)) {
            ProgressDialogHelper.showLoadingRes(this, R.string.getting_mobile_code);
            LoginHelper.requestSmsCode(mobile, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int status, String msg, String data) {
                    showToast(R.string.get_mobile_code_success);
                    ProgressDialogHelper.dismissLoading();

                    // On success the code field takes focus and the button starts its countdown.
                    mMobileCodeView.requestFocus();
                    mMobileCodeGetView.startCountDown();
                }

                @Override
                public void onError(Throwable throwable) {
                    HttpRequestException exception = (HttpRequestException) throwable;
                    showToast(exception.getMessage());
                    ProgressDialogHelper.dismissLoading();
                }
            });
        }
    }

    @OnClick(R.id.clear_pwd)
    public void onClickClearPwd() {
        mPasswordView.setText("");
    }

    @OnClick(R.id.btn_complete)
    public void onClickComplete() {
        String mobile = mMobileView.getText().toString();
        String mobileCode = mMobileCodeView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Checks run mobile, then code, then password, and stop at the first failure, so later
        // checks are skipped.
        if (!InputValidator.validateMobile(this, mobile)
                || !InputValidator.validateMobileCode(this, mobileCode)
                || !InputValidator.validatePassword(this, password)) {
            return;
        }

        ProgressDialogHelper.showLoadingMessage(this, "修改中...");

        // The arguments go in the order mobile, password, code. The returned UserInfoEntity is not
        // used; success only shows a toast and closes.
        LoginHelper.resetPassword(mobile, password, mobileCode, new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(int status, String msg, UserInfoEntity data) {
                showToast("修改成功");
                ProgressDialogHelper.dismissLoading();

                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                HttpRequestException exception = (HttpRequestException) throwable;
                showToast(exception.getMessage());
                ProgressDialogHelper.dismissLoading();
            }
        });
    }
}
