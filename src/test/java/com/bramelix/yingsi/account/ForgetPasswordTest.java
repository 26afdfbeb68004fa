/*
 * Reaches ForgetPasswordActivity the way a user does: from the login screen, with the phone typed,
 * through the forgot-password link, building the intent it started. The seeded user's password
 * oldpass1 is reset with the SMS code the fake server stores, which is read back with lastCode.
 * Afterwards the stored hash and a new login attempt are checked. Setting captchaSignIn to 0 keeps
 * the login screen from asking for a captcha.
 */
package com.bramelix.yingsi.account;

import android.content.Intent;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.account.ForgetPasswordActivity;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.account.LoginFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** "Forgot password" on the login tab: an SMS code and a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private Backend backend;
    private String mobile;
    private State.User user;
    private ForgetPasswordActivity reset;
    private View page;

    @Before
    public void openResetFromLogin() throws Exception {
        backend = LoginFlow.backend();
        backend.state.config.addProperty("captchaSignIn", 0);
        // Each call gives a number no other test in the JVM uses, so users seeded on the shared
        // server do not collide.
        mobile = LoginFlow.newMobile();
        user = LoginFlow.seedUser(backend, mobile, "oldpass1");
        LoginActivity login = LoginFlow.openLogin(backend);
        type(login.findViewById(android.R.id.content), R.id.mobile, mobile);
        click(login.findViewById(R.id.forget_pwd));
        Intent intent = shadowOf(login).getNextStartedActivity();
        reset = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        page = reset.findViewById(android.R.id.content);
    }

    private String requestCode() throws Exception {
        click(page.findViewById(R.id.btn_get_mobile_code));
        // The code button becomes disabled once the request is under way, which is the signal to
        // read the code from the server state under the purpose "password" and this phone.
        TestBackend.waitFor(() -> !page.findViewById(R.id.btn_get_mobile_code).isEnabled());
        return backend.state.lastCode("password", mobile);
    }

    private void complete(String code, String password) {
        type(page, R.id.mobile_code, code);
        type(page, R.id.password, password);
        click(page.findViewById(R.id.btn_complete));
    }

    @Test
    public void resetWithCodeReplacesThePassword() throws Exception {
        complete(requestCode(), "newpass1");

        TestBackend.waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // user.password holds the encrypted form, so the new password is encrypted the same way
        // before comparing.
        assertEquals(PasswordEncryptor.encrypt("newpass1"), user.password);

        // A new login with the old password must now fail with the server's message, and the login
        // screen stays open.
        LoginActivity login = LoginFlow.openLogin(backend);
        type(login.findViewById(android.R.id.content), R.id.mobile, mobile);
        type(login.findViewById(android.R.id.content), R.id.password, "oldpass1");
        click(login.findViewById(R.id.btn_login));
        TestBackend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongOrExpiredCodeKeepsThePassword() throws Exception {
        String code = requestCode();

        // Picks a code that cannot be the real one: "000000" unless the real code is "000000", in
        // which case "111111".
        complete(code.equals("000000") ? "111111" : "000000", "newpass1");
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the expiry 1 ms in the past makes the real code expired without waiting; the
        // entry's key is purpose:mobile.
        backend.state.codes.get("password:" + mobile).expiresAt = System.currentTimeMillis() - 1;
        complete(code, "newpass1");
        TestBackend.waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));

        // Neither failed attempt changed the stored password or closed the screen.
        assertEquals(PasswordEncryptor.encrypt("oldpass1"), user.password);
        assertFalse(reset.isFinishing());
    }
}
