/*
 * Changes the account's phone number in two steps. onClickGetMobileCode validates the typed
 * number, asks LoginHelper.sendBindCode for an SMS code and starts the button countdown on
 * success. onClickBind validates number and code, then calls changeMobileWithCode. On success the
 * new number is written to UserInfoSp and the screen closes. A failed request shows the message of
 * the HttpRequestException and closes the loading dialog.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import unnamed.InputValidator;
import unnamed.LoginHelper;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;

/**
 * 修改手机号码
 */
public class MobileChangeActivity extends BaseAccountActivity {
    @BindView(R.id.mobile)
    EditText mMobileView;

    @BindView(R.id.mobile_code)
    EditText mMobileCodeView;

    @BindView(R.id.btn_get_mobile_code)
    MobileCodeTextView mMobileCodeGetView;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_mobile_change;
    }

    @OnClick(R.id.btn_get_mobile_code)
    public void onClickGetMobileCode() {
        final String mobile = mMobileView.getText().toString();

        // An invalid number sends no request and shows no loading dialog.
        if (InputValidator.validateMobile(this, mobile)) {
            ProgressDialogHelper.showLoadingMessage(this, getString(R.string.getting_mobile_code));

            LoginHelper.sendBindCode(mobile, new ResponseCallback<String>() {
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

        // Both checks must pass before the dialog opens; the && skips the code check when the
        // number is invalid.
        if (InputValidator.validateMobile(this, mobile) && InputValidator.validateMobileCode(this, mobileCode)) {
            ProgressDialogHelper.showLoadingRes(this, R.string.mobile_change_progress);

            LoginHelper.changeMobileWithCode(mobile, mobileCode, new ResponseCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(int code, String message, UserInfoEntity data) {
                    showToast(getString(R.string.mobile_change_success));
                    ProgressDialogHelper.dismissLoading();

                    // The local copy of the phone changes only after the server reports success,
                    // and only then does the screen close.
                    UserInfoSp.getInstance().setPhone(mobile);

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
