/*
 * Binds a phone number to the account. The user first requests an SMS code, then submits number
 * and code through LoginHelper.loginWithVerifyCode. The two launchers set the "jump" extra (false
 * without user info, true with it), and onCreate reads it along with the optional serialized
 * user_info. After a successful bind, a true jump passes userInfo to handleLogin and opens
 * LoginRecommendUserActivity before this screen finishes. The screen also shows a clear-password
 * button only while that field is focused and non-empty, and forwards every touch to a
 * KeyboardHider. Backing out while not logged in wipes the stored token.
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
import com.bramelix.yingsi.core.bo.UserInfoExtEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.InputValidator;
import unnamed.KeyboardHider;
import unnamed.LoginHelper;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;

/**
 * 绑定手机
 */
public class MobileBindActivity extends BaseAccountActivity {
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
     * Null when the screen was opened through launch, which puts no user_info extra.
     */
    private UserInfoEntity userInfo;
    private boolean jumpAfterBind = false;

    /**
     * 没有用户信息时打开
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, MobileBindActivity.class);
        i.putExtra("jump", false);
        context.startActivity(i);
    }

    /**
     * 有用户信息时打开
     */
    public static void launchWithUserInfo(Context context, UserInfoEntity userInfo) {
        Intent i = new Intent(context, MobileBindActivity.class);
        i.putExtra("jump", true);
        i.putExtra("user_info", userInfo);
        context.startActivity(i);
    }

    @OnClick(R.id.clear_pwd)
    public void onClickClearPwd() {
        mPasswordView.setText("");
    }

    @OnClick(R.id.btn_get_mobile_code)
    public void onClickGetMobileCode() {
        final String mobile = mMobileView.getText().toString();

        // The code request is sent only after the number passes validation. On success the code
        // button starts its countdown.
        if (InputValidator.validateMobile(this, mobile)) {
            ProgressDialogHelper.showLoadingMessage(this, getString(R.string.getting_mobile_code));

            LoginHelper.sendResetCode(mobile, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    showToast(R.string.get_mobile_code_success);
                    ProgressDialogHelper.dismissLoading();

                    mMobileCodeGetView.startCountDown();
                }

                @Override
                public void onError(Throwable t) {
                    HttpRequestException exception = (HttpRequestException) t;
                    showToast(exception.getMessage());
                    ProgressDialogHelper.dismissLoading();
                }
            });
        }
    }

    @OnClick(R.id.btn_bind)
    public void onClickBind() {
        final String mobile = mMobileView.getText().toString();
        final String mobileCode = mMobileCodeView.getText().toString();
        if (InputValidator.validateMobile(getActivity(), mobile) && InputValidator.validateMobileCode(getActivity(), mobileCode)) {
            ProgressDialogHelper.showLoadingRes(this, R.string.mobile_binding);

            LoginHelper.loginWithVerifyCode(mobile, mobileCode, new ResponseCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(int code, String message, UserInfoEntity data) {
                    showToast(getString(R.string.mobile_binding_success));
                    ProgressDialogHelper.dismissLoading();

                    // 设置用户对象的手机号码
                    if (userInfo != null) {
                        UserInfoExtEntity extEntity = userInfo.getExt();
                        if (extEntity == null) {
                            extEntity = new UserInfoExtEntity();
                        }
                        userInfo.setExt(extEntity);
                        extEntity.setMobile(Long.parseLong(mobile));
                    }
                    // The phone is saved to the preferences even when userInfo is null.
                    UserInfoSp.getInstance().setPhone(mobile);

                    // handleLogin runs before LoginRecommendUserActivity opens. The finish call
                    // that follows then closes this screen in either case.
                    if (jumpAfterBind) {
                        LoginHelper.handleLogin(MobileBindActivity.this, userInfo);
                        LoginRecommendUserActivity.launch(MobileBindActivity.this);
                    }

                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    HttpRequestException exception = (HttpRequestException) t;
                    showToast(exception.getMessage());
                    ProgressDialogHelper.dismissLoading();
                }
            });
        }
    }

    /**
     * The clear button shows only when both conditions hold. For example, a focused but empty
     * field or an unfocused field with text hides it.
     */
    private void updateClearPwdVisibility() {
        if (mPasswordView.isFocused() && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mClearPwd.setVisibility(View.VISIBLE);
        } else {
            mClearPwd.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // touchFilter is created here, and dispatchTouchEvent uses it on every touch, so
        // initListeners must run in onCreate before touches arrive.
        touchFilter = new KeyboardHider(this,
                new int[]{R.id.btn_bind, R.id.btn_get_mobile_code});

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClearPwdVisibility();
            }
        });
        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateClearPwdVisibility();
            }
        });
    }

    KeyboardHider touchFilter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the filter first; its result is ignored, so normal dispatch still
        // delivers the touch to the views.
        touchFilter.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving without a logged-in user clears the stored token, so no token stays behind from
        // an unfinished bind.
        if (!LoginHelper.isLoggedIn()) {
            // 清除本地token
            LoginSp.getInstance().setToken("");
        }

        super.onBackPressed();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_mobile_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = (UserInfoEntity) getIntent().getSerializableExtra("user_info");
        // Defaults to true when the extra is absent; launch sets false and launchWithUserInfo sets
        // true.
        jumpAfterBind = getIntent().getBooleanExtra("jump", true);

        initListeners();
    }

    /**
     * Any LoginSuccessEvent closes this screen, including the one posted by
     * LoginRecommendUserActivity.finish.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        finish();
    }
}
