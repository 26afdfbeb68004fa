/*
 * Exercises sign-in through the WeChat, QQ and Weibo buttons, where the login kit's authorisation
 * is answered by tapping a button in its AlertDialog. Each test starts as a guest with
 * captchaSignIn set to 0. signInWith opens the login screen on first use and reuses it, so one
 * test can try twice. Results are read from the backend's users, tokens and call log, and from
 * LoginSp.
 */
package com.bramelix.yingsi.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileBindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with WeChat, QQ or Weibo through the login kit, via account/other/signin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private Backend backend;
    private LoginActivity login;

    @Before
    public void guest() {
        backend = LoginFlow.backend();
        // This is the default for every test; the Weibo test overrides it to 1 after setup.
        backend.state.config.addProperty("captchaSignIn", 0);
    }

    /** Taps a platform button and answers the login kit's dialog. */
    private void signInWith(int button, int answer) throws Exception {
        // The screen is opened only once per test, so a second attempt runs on the same activity.
        if (login == null) {
            login = LoginFlow.openLogin(backend);
        }
        click(login.findViewById(button));
        // answer is a DialogInterface button constant: POSITIVE grants the authorisation and
        // NEGATIVE cancels it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer));
    }

    /**
     * Linear scan over all users; returns null when no user has this openid.
     */
    private State.User userWithOpenid(String openid) {
        for (State.User user : backend.state.users.values()) {
            if (openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void aNewWeixinUserIsSentToBindAPhone() throws Exception {
        signInWith(R.id.login_weixin, DialogInterface.BUTTON_POSITIVE);

        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The backend stores the openid with a platform prefix, 1: for WeChat here, 2: for QQ and
        // 3: for Weibo below.
        State.User user = userWithOpenid("1:test-openid-WEIXIN");
        assertEquals("WEIXIN测试用户", user.nickName);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), next.getComponent().getClassName());
        // A new user gets a token but is not marked logged in; the jump extra is true, and the app
        // is sent to bind a phone first.
        assertTrue(next.getBooleanExtra("jump", false));
        assertEquals(user.uId, (int) backend.state.tokens.get(LoginSp.getInstance().getToken()));
        assertFalse(LoginSp.getInstance().isLogin());
    }

    @Test
    public void aQqUserWithAPhoneIsLoggedIn() throws Exception {
        State.User user = LoginFlow.seedUser(backend, LoginFlow.newMobile(), "secret1");
        // Giving a seeded user with a phone the QQ openid makes this sign-in match an existing
        // account.
        user.openid = "2:test-openid-QQ";
        int users = backend.state.users.size();

        signInWith(R.id.login_qq, DialogInterface.BUTTON_POSITIVE);

        TestBackend.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginSp.getInstance().isLogin());
        assertEquals(user.uId, (int) backend.state.tokens.get(LoginSp.getInstance().getToken()));
        // An unchanged user count shows that no duplicate account was created.
        assertEquals(users, backend.state.users.size());
    }

    @Test
    public void weiboAsksForTheCaptchaWhenTheConfigSaysSo() throws Exception {
        backend.state.config.addProperty("captchaSignIn", 1);
        int signins = LoginFlow.calls(backend, "account/other/signin");

        signInWith(R.id.login_weibo, DialogInterface.BUTTON_POSITIVE);
        // Closing the captcha dialog makes the first attempt fail with a toast; the second attempt
        // confirms it.
        LoginFlow.clickInDialog("关闭");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        signInWith(R.id.login_weibo, DialogInterface.BUTTON_POSITIVE);
        LoginFlow.clickInDialog("确认");

        TestBackend.waitFor(() -> userWithOpenid("3:test-openid-WEIBO") != null);
        assertEquals(3, userWithOpenid("3:test-openid-WEIBO").regType);
        // Only the confirmed attempt reached account/other/signin; the closed one sent nothing.
        assertEquals(signins + 1, LoginFlow.calls(backend, "account/other/signin"));
    }

    @Test
    public void aCancelledAuthorisationSendsNothing() throws Exception {
        int signins = LoginFlow.calls(backend, "account/other/signin");

        // Cancelling in the kit's dialog must end with a toast and no request.
        signInWith(R.id.login_weixin, DialogInterface.BUTTON_NEGATIVE);

        TestBackend.waitFor(() -> true);
        assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(signins, LoginFlow.calls(backend, "account/other/signin"));
    }
}
