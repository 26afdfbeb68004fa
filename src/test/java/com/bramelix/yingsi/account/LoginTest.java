/*
 * Opens LoginActivity through LoginFlow.openLogin, which returns once the screen's config refresh
 * has been processed. It then fills LoginFragment's phone and password fields and taps login
 * against the shared fake server. Success is checked through the toast, LoginSp and the server's
 * token map, and failures through toasts, an open activity and the count of account/signin calls.
 * Because backend.calls keeps growing over the JVM, counts are taken before an action and compared
 * after it.
 */
package com.bramelix.yingsi.account;

import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.fragments.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.account.LoginFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with phone and password on LoginActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;
    private LoginActivity login;
    private View page;

    @Before
    public void guest() {
        backend = LoginFlow.backend();
        // No captcha by default; the captcha test sets 1 after this but before openLogin fetches
        // the config.
        backend.state.config.addProperty("captchaSignIn", 0);
    }

    private void fillIn(String mobile, String password) throws Exception {
        // Each fillIn opens a new login screen, so it reads whatever config the server holds at
        // that moment.
        login = LoginFlow.openLogin(backend);
        page = LoginFlow.fragment(login, LoginFragment.class).getView();
        type(page, R.id.mobile, mobile);
        type(page, R.id.password, password);
    }

    @Test
    public void logInStoresTheServersTokenAndCloses() throws Exception {
        String mobile = LoginFlow.newMobile();
        State.User user = LoginFlow.seedUser(backend, mobile, "secret1");
        fillIn(mobile, "secret1");

        click(page.findViewById(R.id.btn_login));

        // Waits until the activity is finishing, then pauses, stops and destroys it as the system
        // would.
        LoginFlow.waitUntilClosed(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginSp.getInstance().isLogin());
        // The server maps each issued token to a user id, so the stored token must lead back to
        // this user.
        assertEquals(user.uId, (int) backend.state.tokens.get(LoginSp.getInstance().getToken()));
    }

    /** self/report/devpush, sent after the login, reaches the user only through the token. */
    @Test
    public void laterRequestsCarryTheToken() throws Exception {
        String mobile = LoginFlow.newMobile();
        State.User user = LoginFlow.seedUser(backend, mobile, "secret1");
        fillIn(mobile, "secret1");

        click(page.findViewById(R.id.btn_login));

        // Waiting on a field set on the server, not on a client flag, shows the request arrived
        // with a token that identifies the user.
        TestBackend.waitFor(() -> user.pushRegId != null);
    }

    @Test
    public void badInputShowsItsHintAndSendsNothing() throws Exception {
        fillIn("", "secret1");
        // Counted after openLogin, so the baseline includes all earlier traffic.
        int signins = LoginFlow.calls(backend, "account/signin");
        click(page.findViewById(R.id.btn_login));
        // The toast is read straight after click's single looper run, so these checks are made on
        // the client.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // Seven digits do not count as a phone number; "12345" has 5 characters, below the range
        // of 6 to 15.
        type(page, R.id.mobile, "1234567");
        click(page.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(page, R.id.mobile, LoginFlow.newMobile());
        type(page, R.id.password, "12345");
        click(page.findViewById(R.id.btn_login));
        assertEquals("密码长度为6-15位", ShadowToast.getTextOfLatestToast());

        // One more looper run, so that any request sent by mistake would be counted before the
        // comparison.
        TestBackend.waitFor(() -> true);
        assertEquals(signins, LoginFlow.calls(backend, "account/signin"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String mobile = LoginFlow.newMobile();
        LoginFlow.seedUser(backend, mobile, "secret1");
        fillIn(mobile, "secret2");

        click(page.findViewById(R.id.btn_login));

        TestBackend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(LoginSp.getInstance().isLogin());
    }

    @Test
    public void theCaptchaIsAskedForWhenTheConfigSaysSo() throws Exception {
        // Set before fillIn so the config refresh in openLogin carries it, which the assertion
        // below confirms.
        backend.state.config.addProperty("captchaSignIn", 1);
        String mobile = LoginFlow.newMobile();
        LoginFlow.seedUser(backend, mobile, "secret1");
        fillIn(mobile, "secret1");
        assertTrue(SystemConfigSp.getInstance().getCaptchaSignIn());
        int signins = LoginFlow.calls(backend, "account/signin");

        click(page.findViewById(R.id.btn_login));
        // Closing the captcha dialog gives "登录失败" without a request. Confirming on the second try
        // sends exactly one signin, hence the count of signins + 1.
        LoginFlow.clickInDialog("关闭");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.btn_login));
        LoginFlow.clickInDialog("确认");

        TestBackend.waitFor(login::isFinishing);
        assertEquals(signins + 1, LoginFlow.calls(backend, "account/signin"));
        assertTrue(LoginSp.getInstance().isLogin());
    }
}
