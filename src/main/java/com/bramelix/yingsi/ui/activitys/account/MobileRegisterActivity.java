/*
 * Registers a new account by phone. The user requests an SMS code, then enters it with a password,
 * and the register button sends all three through LoginHelper.registerWithPassword. A successful
 * code request moves focus to the code field and starts the countdown on the get-code view. A
 * successful registration shows a toast, fetches invite info and calls LoginHelper.onLoginSuccess
 * whatever that fetch returns. Each request shows a loading dialog that both of its callbacks
 * dismiss.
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
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.bo.invite.UserInviteInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;

import unnamed.KeyboardHider;
import unnamed.LoginHelper;
import unnamed.InputValidator;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;
import unnamed.UserInfoApi;

public class MobileRegisterActivity extends BaseAccountActivity {

    @BindView(R.id.mobile)
    EditText mMobileView;
    @BindView(R.id.mobile_code)
    EditText mMobileCodeView;
    @BindView(R.id.btn_get_mobile_code)
    MobileCodeTextView mMobileCodeGetView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.clear_pwd)
    ImageView mClearPwd;

    /**
     * Gets each touch first; built with the register and get-code button ids.
     */
    KeyboardHider touchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls logout whenever the stored login flag is false, before the listeners below are
        // attached.
        if (!LoginSp.getInstance().isLogin()) {
            LoginHelper.logout(this);
        }
        touchHelper = new KeyboardHider(this, new int[]{R.id.btn_register, R.id.btn_get_mobile_code});
        initPasswordListeners();
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_mobile_register;
    }

    /**
     * Opens this screen from any Context; no extras are added to the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MobileRegisterActivity.class);
        context.startActivity(intent);
    }


    /**
     * The helper observes each event, but the result always comes from the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchHelper.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Setting empty text triggers afterTextChanged, which hides the clear button again.
     */
    @OnClick(R.id.clear_pwd)
    public void onClickClearPwd() {
        mPasswordView.setText("");
    }


    private void initPasswordListeners() {
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePasswordClearVisibility();
            }
        });

        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updatePasswordClearVisibility();
            }
        });
    }

    /**
     * The button is visible only while the field is focused and non-empty, and GONE otherwise.
     * Example: typing one character into the focused field shows it, and deleting that character
     * hides it.
     */
    private void updatePasswordClearVisibility() {
        if (mPasswordView.isFocused()
                && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mClearPwd.setVisibility(View.VISIBLE);
        } else {
            mClearPwd.setVisibility(View.GONE);
        }
    }

    /**
     * Only the mobile number is validated here, and the code request passes no captcha.
     */
    @OnClick(R.id.btn_get_mobile_code)
    public void onClickGetMobileCode() {
        final String mobile = mMobileView.getText().toString();
        if (InputValidator.validateMobile(this, mobile)) {
            ProgressDialogHelper.showLoadingMessage(this, getString(R.string.getting_mobile_code));
            LoginHelper.sendSmsCode(mobile, (Captcha) null, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String reasonPhrase, String responseBo) {
                    showToast(R.string.get_mobile_code_success);
                    ProgressDialogHelper.dismissLoading();
                    // Focus moves to the code field so the received code can be typed straight in.
                    // startCountDown is called only after the server accepts the request, never on
                    // failure.
                    mMobileCodeView.requestFocus();
                    mMobileCodeGetView.startCountDown();
                }

                @Override
                public void onError(Throwable e) {
                    // Shows the failure's message; the dialog is then dismissed, as it also is on
                    // success.
                    HttpRequestException requestException = (HttpRequestException) e;
                    showToast(requestException.getMessage());
                    ProgressDialogHelper.dismissLoading();
                }
            });
        }
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister() {
        final String mobile = mMobileView.getText().toString();
        final String mobileCode = mMobileCodeView.getText().toString();
        final String password = mPasswordView.getText().toString();
        // Checks run in the order mobile, code, password and stop at the first invalid one.
        if (InputValidator.validateMobile(this, mobile)
                && InputValidator.validateMobileCode(this, mobileCode)
                && InputValidator.validatePassword(this, password)) {
            ProgressDialogHelper.showLoadingRes(this, R.string.registering);

            // Arguments go in the order mobile, password, code, which differs from the order the
            // fields are read.
            LoginHelper.registerWithPassword(mobile, password, mobileCode,
                    new ResponseCallback<UserInfoEntity>() {
                        @Override
                        public void onSuccess(int statusCode, String reasonPhrase, UserInfoEntity responseBo) {
                            // The loading dialog closes before the invite lookup begins, so that
                            // lookup runs with no dialog shown.
                            showToast(getString(R.string.register_success));
                            ProgressDialogHelper.dismissLoading();
                            onRegisterSuccess(responseBo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            HttpRequestException requestException = (HttpRequestException) e;
                            showToast(requestException.getMessage());
                            ProgressDialogHelper.dismissLoading();
                        }
                    });
        }
    }

    /**
     * The invite fetch result is not read: a null body, a non-null body and an error all show the
     * same toast and hand the registered user to LoginHelper.onLoginSuccess.
     */
    private void onRegisterSuccess(final UserInfoEntity userInfo) {
        UserInfoApi.fetchInviteInfo(new ResponseCallback<UserInviteInfoEntity>() {
            @Override
            public void onSuccess(int statusCode, String reasonPhrase, UserInviteInfoEntity responseBo) {
                if(responseBo == null){
                    MobileRegisterActivity.this.showToast("登录成功");
                    LoginHelper.onLoginSuccess(MobileRegisterActivity.this, userInfo);
                }else{
                    MobileRegisterActivity.this.showToast("登录成功");
                    LoginHelper.onLoginSuccess(MobileRegisterActivity.this, userInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                MobileRegisterActivity.this.showToast("登录成功");
                LoginHelper.onLoginSuccess(MobileRegisterActivity.this, userInfo);
            }
        });

    }
}
