/*
 * Runs the login screen. It has a two-page pager with login and registration fragments under a tab
 * strip, plus buttons for third-party sign-in. A sign-in result arrives in the ThirdPartyLogin
 * callback built in initLogin and may first have to pass a secondary captcha. It then goes to
 * loginWithPlatform, which shows a loading dialog and passes the returned user to
 * LoginHelper.handleLogin. onCreate runs initLogin before initViewPager, so thirdPartyLogin exists
 * before any button can be clicked. onResume leaves for MainActivity whenever a stored session
 * with a non-empty token is found.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.bo.PlatformEntity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.events.account.ToLoginPageEvent;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.fragments.LoginFragment;
import com.bramelix.yingsi.ui.activitys.account.fragments.RegisterFragment;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CaptchaHelper;
import unnamed.HomeTabProvider;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.ThirdPartyLogin;
import unnamed.ToastUtil;
import unnamed.ProgressDialogHelper;
import unnamed.UrlRouter;

/**
 * 登录页面
 */

public class LoginActivity extends BaseAccountActivity {
    @BindView(R.id.smart_tab_layout)
    BoxSmartTabLayout mSmartTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.welcome_text)
    TextView mWelcomeTextView;

    /**
     * Titles indexed by the same position as fragments; getPageTitle reads them directly, so both
     * arrays must keep the same length and order.
     */
    private String[] tabTitles;
    /**
     * Pages handed to the pager adapter in tab order: index 0 is login and index 1 is register.
     * The ToLoginPageEvent handler depends on login staying at index 0.
     */
    private List<BaseLayoutFragment> fragments = new ArrayList<>();
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private YSFragmentPagerAdapter pagerAdapter = null;

    private ThirdPartyLogin thirdPartyLogin;

    /**
     * Sets the host URL in the install preferences, then builds the single ThirdPartyLogin that
     * every third-party button click goes through.
     */
    private void initLogin() {
        InstallSp.getInstance().setHostUrl("https://api.service.example/");

        thirdPartyLogin = new ThirdPartyLogin(this, new ResponseCallback<PlatformEntity>() {
            @Override
            public void onSuccess(int code, String message, final PlatformEntity entity) {
                // When the system config asks for a captcha on sign-in, the platform result is
                // held until the captcha is verified. Cancelling only shows a failure toast, and
                // no login request is made.
                if (SystemConfigSp.getInstance().getCaptchaSignIn()) {
                    CaptchaHelper.showSecondaryCaptcha(LoginActivity.this,
                            new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onCancelled() {
                                    ToastUtil.show("登录失败");

                                }

                                @Override
                                public void onVerified(Captcha captcha) {
                                    loginWithPlatform(entity, captcha);
                                }
                            });
                } else {
                    loginWithPlatform(entity, null /* = no captcha info */);
                }
            }

            @Override
            public void onError(Throwable t) {
                showToast(t.getMessage());
            }
        });

        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when a launch brought an already running
        // instance forward. In that case this new instance closes right after setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 登录
     */
    private void loginWithPlatform(PlatformEntity entity, Captcha captcha) {
        ProgressDialogHelper.showLoadingMessage(this, "登录中...");

        LoginHelper.loginByPlatform(entity, captcha, new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(int code, String message, UserInfoEntity data) {
                onUserInfoLoaded(data);
            }

            @Override
            public void onError(Throwable t) {
                ProgressDialogHelper.dismissLoading();

                showToast(t.getMessage());
            }
        });
    }

    private void onUserInfoLoaded(UserInfoEntity userInfo) {
        // Closes the dialog before handleLogin, so it does not stay up if handleLogin moves to
        // another screen.
        ProgressDialogHelper.dismissLoading();

        LoginHelper.handleLogin(this, userInfo);
    }

    private void initViewPager() {
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();

        // The tab view provider and the selected text size both use 30, and unselected tabs use
        // 22.
        mSmartTabLayout.setCustomTabView(new HomeTabProvider(getActivity(), 30));

        mSmartTabLayout.setSelectedTextSize(30);
        mSmartTabLayout.setNormalTextSize(22);
        tabTitles = new String[]{"登录", "注册"};

        // Clearing first means a repeated call rebuilds exactly two pages instead of appending
        // duplicates.
        fragments.clear();
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        pagerAdapter = new YSFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void playEnterAnimation() {
        // Enters by sliding up from the bottom while the previous screen stays still;
        // playExitAnimation reverses this by sliding down.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down);
    }

    @OnClick(R.id.login_close)
    public void onClickClose() {
        finish();
    }

    /**
     * All three sign-in buttons share this handler, which picks a platform by view id. The result
     * comes back to the callback set up in initLogin.
     */
    @OnClick({ R.id.login_qq, R.id.login_weixin, R.id.login_weibo })
    public void onClickLogin(View v) {
        switch (v.getId()) {
            case R.id.login_qq:
                thirdPartyLogin.loginWithQq();
                break;

            case R.id.login_weixin:
                thirdPartyLogin.loginWithWeixin();
                break;

            case R.id.login_weibo:
                thirdPartyLogin.loginWithWeibo();
                break;
        }
    }

    @OnClick(R.id.protocol)
    public void onClickProtocol() {
        UrlRouter.openRegAgreement(this);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLogin();
        initViewPager();
        UrlRouter.refreshSystemConfig();
    }

    /**
     * Runs on the main thread because it changes the pager; it moves the pager to the login page
     * at index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToLoginPageEvent event) {
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LoginSp loginSp = LoginSp.getInstance();
        Logger.log("islogin=" + loginSp.isLogin());
        // Both checks must pass. For example, isLogin true with an empty token keeps the user on
        // this screen.
        if (loginSp.isLogin() && !TextUtils.isEmpty(loginSp.getToken())) {
            MainActivity.start((Context) this);
            finish();
        }

    }

    /**
     * Reads the outer activity's fragments and tabTitles, so it shows whatever pages initViewPager
     * last put there.
     */
    public class YSFragmentPagerAdapter extends FragmentPagerAdapter {
        public YSFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
