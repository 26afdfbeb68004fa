/*
 * Runs password login for a phone number. onCreate pre-fills the last login phone. The login
 * button validates both fields, shows a loading dialog and calls LoginHelper.loginByPassword. On
 * success the invite info is fetched, and LoginHelper.onLoginSuccess completes the login whatever
 * that fetch returns; on failure the error message is shown. The password clear button is visible
 * only while that field has focus and text, kept current by a text watcher and a focus listener.
 */
package com.bramelix.yingsi.ui.activitys.account;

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
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.bo.invite.UserInviteInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.LoginSp;

import unnamed.KeyboardHider;
import unnamed.LoginHelper;
import unnamed.InputValidator;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;
import unnamed.UserInfoApi;

public class MobileLoginActivity extends BaseAccountActivity {

    @BindView(R.id.mobile)
    EditText mMobileView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.clear_pwd)
    ImageView mClearPwd;

    /**
     * Receives each touch before normal dispatch; it is built in onCreate with the login button
     * id.
     */
    KeyboardHider touchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pre-fills from InstallSp, and an empty or null value leaves the field untouched. The
        // cursor moves to the end so typing appends to the number.
        String phone = InstallSp.getInstance().getLoginPhone();
        if (!TextUtils.isEmpty(phone)) {
            mMobileView.setText(phone);
            mMobileView.setSelection(phone.length());
        }
        // When the stored login state reports not logged in, logout is called before the listeners
        // are set up.
        if (!LoginSp.getInstance().isLogin()) {
            LoginHelper.logout(this);
        }
        touchHelper = new KeyboardHider(this, new int[]{R.id.btn_login});
        initPasswordListeners();
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_mobile_login;
    }


    /**
     * The helper sees each event first, but the return value always comes from the normal
     * dispatch, so views still get every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchHelper.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Both listeners call the same check, so the clear button tracks edits and focus changes
     * alike. setText("") in onClickClearPwd also fires afterTextChanged, which hides the button.
     */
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
     * Example: a focused field holding abc shows the button. A focused empty field, or an
     * unfocused one with text, hides it with GONE so it takes no space.
     */
    private void updatePasswordClearVisibility() {
        if (mPasswordView.isFocused()
                && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mClearPwd.setVisibility(View.VISIBLE);
        } else {
            mClearPwd.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.clear_pwd)
    public void onClickClearPwd() {
        mPasswordView.setText("");
    }


    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        // The validators run left to right and stop at the first failure, so the password is
        // checked only when the mobile passes.
        final String mobile = mMobileView.getText().toString();
        final String password = mPasswordView.getText().toString();
        if (InputValidator.validateMobile(this, mobile)
                && InputValidator.validatePassword(this, password)) {
            // Both callbacks dismiss the dialog; on success it closes before the invite lookup
            // starts.
            ProgressDialogHelper.showLoadingRes(this, R.string.logining);
            LoginHelper.loginByPassword(mobile, password, (Captcha) null,
                    new ResponseCallback<UserInfoEntity>() {
                        @Override
                        public void onSuccess(int statusCode, String reasonPhrase, UserInfoEntity responseBo) {
                            ProgressDialogHelper.dismissLoading();
                            onLoginSuccess(responseBo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows the failure's message to the user; the fields keep their text
                            // for another try.
                            HttpRequestException requestException = (HttpRequestException) e;
                            showToast(requestException.getMessage());
                            ProgressDialogHelper.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Called after login succeeds. The invite fetch result is not read: a null body, a non-null
     * body and an error all show the same toast and pass the user returned by login to
     * LoginHelper.onLoginSuccess.
     */
    private void onLoginSuccess(final UserInfoEntity userInfo) {
        UserInfoApi.fetchInviteInfo(new ResponseCallback<UserInviteInfoEntity>() {
            @Override
            public void onSuccess(int statusCode, String reasonPhrase, UserInviteInfoEntity responseBo) {
                if(responseBo == null){
                    MobileLoginActivity.this.showToast("登录成功");
                    LoginHelper.onLoginSuccess(MobileLoginActivity.this, userInfo);
                }else{
                    MobileLoginActivity.this.showToast("登录成功");
                    LoginHelper.onLoginSuccess(MobileLoginActivity.this, userInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                MobileLoginActivity.this.showToast("登录成功");
                LoginHelper.onLoginSuccess(MobileLoginActivity.this, userInfo);
            }
        });
    }


    @OnClick(R.id.btn_register)
    public void onClickRegister() {
        MobileRegisterActivity.start(this);
    }


    @OnClick(R.id.btn_forget_password)
    public void onClickForgetPassword() {
        // Passes the current mobile text, which may be empty, to the next screen.
        ForgetPasswordActivity.start(this, mMobileView.getText().toString());
    }
}
