/*
 * Shows the stored phone number with a code field. The get-code button validates the number,
 * requests a code through LoginHelper.sendRegisterCode and starts the countdown on success. The
 * bind button validates number and code and calls LoginHelper.bindMobileWithCode. When that call
 * succeeds, the stored phone in UserInfoSp becomes an empty string and the screen finishes; on
 * error only a toast is shown and the screen stays open.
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

import unnamed.LoginHelper;
import unnamed.InputValidator;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;

public class MobileUnbindActivity extends BaseAccountActivity {

    @BindView(R.id.mobile)
    EditText mMobileView;
    @BindView(R.id.mobile_code)
    EditText mMobileCodeView;
    @BindView(R.id.btn_get_mobile_code)
    MobileCodeTextView mMobileCodeGetView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pre-fills from UserInfoSp with the cursor placed after the last character.
        String mobile = UserInfoSp.getInstance().getPhone();
        mMobileView.setText(mobile);
        mMobileView.setSelection(mobile.length());
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_mobile_unbind;
    }


    @OnClick(R.id.btn_bind)
    public void onClickBind() {
        final String mobile = mMobileView.getText().toString();
        final String code = mMobileCodeView.getText().toString();
        // The mobile is checked before the code, and the code check runs only if the mobile
        // passes.
        if (InputValidator.validateMobile(this, mobile)
                && InputValidator.validateMobileCode(this, code)) {
            ProgressDialogHelper.showLoadingRes(this, R.string.mobile_unbind);
            LoginHelper.bindMobileWithCode(mobile, code,
                    new ResponseCallback<UserInfoEntity>() {
                        @Override
                        public void onSuccess(int statusCode, String reasonPhrase, UserInfoEntity responseBo) {
                            showToast(getString(R.string.mobile_unbind_success));
                            ProgressDialogHelper.dismissLoading();
                            // The stored phone is cleared only on success, after the dialog
                            // closes, and finish then returns to the previous screen.
                            UserInfoSp.getInstance().setPhone("");
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows the failure's message; both fields keep their text for another
                            // try.
                            HttpRequestException requestException = (HttpRequestException) e;
                            showToast(requestException.getMessage());
                            ProgressDialogHelper.dismissLoading();
                        }
                    });
        }
    }


    @OnClick(R.id.btn_get_mobile_code)
    public void onClickGetMobileCode() {
        final String mobile = mMobileView.getText().toString();
        if (InputValidator.validateMobile(this, mobile)) {
            ProgressDialogHelper.showLoadingMessage(this, getString(R.string.getting_mobile_code));
            // Sends no captcha, and the countdown starts only once the request succeeds.
            LoginHelper.sendRegisterCode(mobile, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String reasonPhrase, String responseBo) {
                    showToast(R.string.get_mobile_code_success);
                    ProgressDialogHelper.dismissLoading();
                    mMobileCodeGetView.startCountDown();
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
}
