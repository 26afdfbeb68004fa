/*
 * Settings screen with account and app options: phone binding and password reset, liked items, the
 * block list, update notices, update checks, about, the privacy policy and logout. The phone rows
 * are refreshed from stored user info on every resume. Logout asks for confirmation first, then
 * clears the login and the stored user settings, opens the main screen and posts a LogoutEvent.
 * Between onCreate and onDestroy it listens for changes to SettingsSp and only logs the changed
 * keys.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.sp.SettingsSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.core.sp.UserSettingsSp;
import com.bramelix.yingsi.ui.activitys.account.ForgetPasswordActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileBindActivity;
import com.bramelix.yingsi.ui.activitys.account.UnbindMobileTipActivity;
import com.bramelix.yingsi.ui.activitys.mine.FansBlackListActivity;
import com.bramelix.yingsi.ui.activitys.mine.MyLikeMediaActivity;
import com.bramelix.yingsi.ui.activitys.mine.UpdateNoNoticeContentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.UpdateChecker;
import unnamed.UrlRouter;

public class SettingActivity extends BaseLayoutActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


    @BindView(R.id.mobile_bind_text)
    TextView mMobileBindText;
    @BindView(R.id.mobile_text)
    TextView mMobileText;
    private SettingsSp settings;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * With no stored phone, the label prompts the user to bind one and the number stays blank;
     * otherwise the label and the stored number are shown.
     */
    private void refreshPhoneText() {
        String phone = UserInfoSp.getInstance().getPhone();
        if (TextUtils.isEmpty(phone)) {
            mMobileBindText.setText("绑定手机号");
            mMobileText.setText("");
        } else {
            mMobileBindText.setText("手机号");
            mMobileText.setText(phone);
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_setting;
    }

    /**
     * One handler for five rows, chosen by the clicked view's id; any id not listed in the switch
     * does nothing.
     */
    @OnClick({R.id.setting_reset_pwd, R.id.setting_bind_mobile, R.id.setting_likes_yingsi,
            R.id.black_list_layout, R.id.setting_no_update_notice}) public void onViewClicks(View view) {
        switch (view.getId()) {
            case R.id.setting_reset_pwd:
                String phone = UserInfoSp.getInstance().getPhone();
                // Resetting the password needs a bound phone, which is passed on to the next
                // screen; without one, a tip screen opens instead.
                if (!TextUtils.isEmpty(phone)) {
                    ForgetPasswordActivity.start(this, phone);
                } else {
                    UnbindMobileTipActivity.start(this);
                }
                break;
            case R.id.setting_bind_mobile:
                String mobile = UserInfoSp.getInstance().getPhone();
                // Once a phone is bound, tapping this row does nothing.
                if (TextUtils.isEmpty(mobile)) {
                    MobileBindActivity.launch(this);
                }
                break;
            case R.id.setting_likes_yingsi:
                MyLikeMediaActivity.start(getContextInstance());
                break;
            case R.id.black_list_layout:
                FansBlackListActivity.start(getContextInstance());
                break;
            case R.id.setting_no_update_notice:
                UpdateNoNoticeContentActivity.start(getContextInstance());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = SettingsSp.getInstance();
        // Paired with the unregister call in onDestroy.
        this.settings.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.settings.unregisterOnSharedPreferenceChangeListener(this);
    }

    @OnClick(R.id.setting_about)
    public void onClickAbout() {
        AboutActivity.start(this);
    }

    @OnClick(R.id.setting_check_update)
    public void onClickCheckUpdate() {
        UpdateChecker.checkUpdateManually(this);
    }

    @OnClick(R.id.setting_logout)
    public void onClickLogout() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content("确定退出登录？").positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The login and stored settings are cleared first, then the main screen
                        // opens, the LogoutEvent goes to any subscribers and this screen finishes.
                        LoginHelper.logout(SettingActivity.this);
                        UserSettingsSp.clearData();
                        //退出登录后跳转到主界面
                        MainActivity.start(SettingActivity.this);
                        EventBusHelper.post(new LogoutEvent());
                        finish();
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent ev) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back from the bind screen shows
        // the newly bound number.
        refreshPhoneText();
    }

    @OnClick(R.id.setting_private_protocol)
    public void onClickPrivateProtocol() {
        UrlRouter.openPrivacyPolicy(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only logs the changed key; no UI is updated here.
        Logger.log("onSharedPreferenceChanged " + key);
    }
}
