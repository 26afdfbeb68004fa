/*
 * Registration screen that validates the mobile number, SMS code and password, then registers
 * through LoginHelper and routes on as after a login. Requesting an SMS code may first require a
 * captcha, depending on SystemConfigSp, and a successful send starts the button's countdown. The
 * clear-password icon shows only while the password field has focus and holds text.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.MobileCodeTextView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.events.account.ToLoginPageEvent;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.SystemConfigSp;

import unnamed.CaptchaHelper;
import unnamed.EventBusHelper;
import unnamed.LoginHelper;
import unnamed.ProgressDialogHelper;
import unnamed.ResponseCallback;
import unnamed.InputValidator;
import unnamed.ToastUtil;

/**
 * 注册
 */

public class RegisterFragment extends BaseLayoutFragment {

	@BindView(R.id.mobile) EditText mMobileView;
	@BindView(R.id.mobile_code) EditText mMobileCodeView;
	@BindView(R.id.password) EditText mPasswordView;
	@BindView(R.id.btn_get_mobile_code) MobileCodeTextView mMobileCodeGetView;
	@BindView(R.id.clear_pwd) ImageView mClearPwd;

	@Override protected int getContentLayoutResId() {
		return R.layout.fragment_mobile_register;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The watchers are attached after super.onViewCreated, once the bound views exist.
		bindPasswordWatchers();
	}

	/**
	 * 点击清除密码按钮
	 */
	@OnClick(R.id.clear_pwd)
	public void onClickClearPwd() {
		mPasswordView.setText("");
	}

	/**
	 * 点击回到登录页面
	 */
	@OnClick(R.id.to_login)
	public void onClickToLogin() {
		EventBusHelper.post(new ToLoginPageEvent());
	}

	/**
	 * 点击注册按钮
	 */
	@OnClick(R.id.btn_register)
	public void onClickRegister() {
		String mobile = mMobileView.getText().toString();
		String mobileCode = mMobileCodeView.getText().toString();
		String password = mPasswordView.getText().toString();

		// The checks run in order, and the first failing check ends the click without sending
		// anything.
		if (!InputValidator.validateMobile(getActivity(), mobile)) return;
		if (!InputValidator.validateMobileCode(getActivity(), mobileCode)) return;
		if (!InputValidator.validatePassword(getActivity(), password)) return;

		// The dialog is dismissed in navigateAfterRegister on success and in onError on failure.
		ProgressDialogHelper.showLoadingRes(getActivity(), R.string.registering);
		LoginHelper.registerWithPassword(mobile, password, mobileCode, new ResponseCallback<UserInfoEntity>() {
			@Override public void onSuccess(int code, String message, UserInfoEntity item) {
				showToast(getString(R.string.register_success));
				navigateAfterRegister(item);
			}

			@Override public void onError(Throwable error) {
				// The error is cast to HttpRequestException, so its message is what the toast
				// shows.
				HttpRequestException e = (HttpRequestException) error;
				showToast(e.getMessage());
				ProgressDialogHelper.dismissLoading();
			}
		});
	}

	@Override public void onResume() {
		super.onResume();
		// Focus returns to the mobile field each time the screen resumes.
		mMobileView.requestFocus();
	}

	/**
	 * 点击获取验证码
	 */
	@OnClick(R.id.btn_get_mobile_code)
	public void onClickGetMobileCode() {
		final String mobile = mMobileView.getText().toString();
		if (!InputValidator.validateMobile(getActivity(), mobile)) {
			return;
		}
		// When the captcha flag is set, the code is sent only after the captcha has been verified;
		// cancelling shows a toast and sends nothing.
		if (SystemConfigSp.getInstance().getCaptchaReg()) {
			CaptchaHelper.showCaptcha(getActivity(), new CaptchaHelper.CaptchaCallback() {
				@Override public void onCancelled() {
					ToastUtil.show("获取验证码出错");
				}

				@Override public void onVerified(Captcha captcha) {
					sendMobileCode(mobile, captcha);
				}
			});
		} else {
			// No captcha is passed when the flag is off.
			sendMobileCode(mobile, null);
		}
	}

	private void sendMobileCode(String mobile, Captcha captcha) {
		ProgressDialogHelper.showLoadingMessage(getActivity(), getString(R.string.getting_mobile_code));
		LoginHelper.sendSmsCode(mobile, captcha, new ResponseCallback<String>() {

			@Override public void onSuccess(int code, String message, String item) {
				showToast(R.string.get_mobile_code_success);
				ProgressDialogHelper.dismissLoading();

				// Focus moves to the code field, and the get-code button counts down after a
				// successful send.
				mMobileCodeView.requestFocus();
				mMobileCodeGetView.startCountDown();
			}

			@Override public void onError(Throwable error) {
				HttpRequestException e = (HttpRequestException) error;
				showToast(e.getMessage());
				ProgressDialogHelper.dismissLoading();
			}
		});
	}

	private void navigateAfterRegister(UserInfoEntity userInfo) {
		ProgressDialogHelper.dismissLoading();
		// Dismisses the registering dialog and then routes on with the new user's info.
		LoginHelper.routeAfterLogin((AppCompatActivity) getActivity(), userInfo, true);
	}

	/**
	 * Both text changes and focus changes recompute the clear icon, because its visibility depends
	 * on both.
	 */
	private void bindPasswordWatchers() {
		mPasswordView.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override public void afterTextChanged(Editable s) {
				updateClearPwdVisibility();
			}
		});
		mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				updateClearPwdVisibility();
			}
		});
	}

	private void updateClearPwdVisibility() {
		// For example, an empty focused field or a filled unfocused field hides the icon.
		if (mPasswordView.isFocused() && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
			mClearPwd.setVisibility(View.VISIBLE);
		} else {
			mClearPwd.setVisibility(View.GONE);
		}
	}
}
