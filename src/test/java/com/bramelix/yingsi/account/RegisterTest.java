/*
 * Drives the registration tab of the login screen under Robolectric against the in-process test
 * backend. It checks that an SMS code plus a password creates a user, a stored token and a jump to
 * the profile screen, and that the code button counts down. It also checks that bad, wrong,
 * expired or already taken input creates nothing. Setup swaps Rx's computation scheduler for a
 * TestScheduler before the screen is built, so the countdown moves only when passSeconds advances
 * it, and teardown puts the real schedulers back. requestCode must come before register, because
 * the code it returns is read from the backend's state after it is sent.
 */
package com.bramelix.yingsi.account;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.PerfectUserInfoActivity;
import com.bramelix.yingsi.ui.activitys.account.fragments.RegisterFragment;
import com.bramelix.yingsi.ui.widget.BoxSmartTabLayout;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import unnamed.PasswordEncryptor;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.account.LoginFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering on LoginActivity's second tab with an SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Backend backend;
    /** The clock of Rx's computation scheduler, on which the code button counts down. */
    private final TestScheduler clock = new TestScheduler();
    private LoginActivity login;
    private View page;
    private TextView codeButton;

    @Before
    public void registerTab() throws Exception {
        // The hook is installed before openLogin builds the activity, so the countdown the
        // fragment schedules lands on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        backend = LoginFlow.backend();
        // Set before the screen is opened, so the config is already in place when the screen
        // starts.
        backend.state.config.addProperty("captchaReg", 0);
        login = LoginFlow.openLogin(backend);
        // Tab index 1 is the second tab, the registration page.
        click(((BoxSmartTabLayout) login.findViewById(R.id.smart_tab_layout)).getTabAt(1));
        page = LoginFlow.fragment(login, RegisterFragment.class).getView();
        codeButton = page.findViewById(R.id.btn_get_mobile_code);
    }

    @After
    public void realClock() {
        // RxJavaHooks.reset clears every hook, not just the computation scheduler, so the next
        // test runs on real schedulers.
        RxJavaHooks.reset();
    }

    /** Types the number and taps the code button; returns the code the server sent. */
    private String requestCode(String mobile) throws Exception {
        type(page, R.id.mobile, mobile);
        click(codeButton);
        // The button disables only once the countdown starts, and a taken number leaves it
        // enabled, so this wait means a code exists for the number.
        TestBackend.waitFor(() -> !codeButton.isEnabled());
        // lastCode is keyed by purpose and number, and it is null when nothing was sent (see the
        // taken-number test).
        return backend.state.lastCode("signup", mobile);
    }

    /** Lets the seconds pass one by one (0: only what is due now), the main thread showing each tick. */
    private void passSeconds(int seconds) {
        // The loop runs seconds + 1 times: a first step of 0 runs what is due now, then one second
        // per step; passSeconds(59) moves 59 seconds in total.
        for (int i = 0; i <= seconds; i++) {
            clock.advanceTimeBy(i == 0 ? 0 : 1, TimeUnit.SECONDS);
            // Idling the main looper after every step lets the button show each tick's label
            // before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void register(String code, String password) {
        type(page, R.id.mobile_code, code);
        type(page, R.id.password, password);
        click(page.findViewById(R.id.btn_register));
    }

    @Test
    public void registerWithCodeAndPassword() throws Exception {
        String mobile = LoginFlow.newMobile();
        String code = requestCode(mobile);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        register(code, "secret1");

        LoginFlow.waitUntilClosed(login);
        State.User user = backend.state.userByMobile(mobile);
        // The backend keeps the encrypted form, so it is compared with PasswordEncryptor's output
        // for the same plain text.
        assertEquals(PasswordEncryptor.encrypt("secret1"), user.password);
        // The token the app saved must map to the new user's uId in the backend's token table.
        assertEquals(user.uId, (int) backend.state.tokens.get(LoginSp.getInstance().getToken()));
        assertEquals(PerfectUserInfoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCodeButtonCountsDownSixtySeconds() throws Exception {
        requestCode(LoginFlow.newMobile());
        // After 0 seconds the label reads 60s, after 59 more it reads 1s, and one more second
        // re-enables the button with its retry label: 60 seconds in all.
        passSeconds(0);
        assertEquals("60s", codeButton.getText().toString());

        passSeconds(59);
        assertEquals("1s", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());

        passSeconds(1);
        assertTrue(codeButton.isEnabled());
        assertEquals("重新获取", codeButton.getText().toString());
    }

    @Test
    public void aWrongOrExpiredCodeCreatesNoUser() throws Exception {
        String mobile = LoginFlow.newMobile();
        String code = requestCode(mobile);

        // Picks a six-digit code that cannot equal the real one; if the real code is 000000, it
        // uses 111111.
        register(code.equals("000000") ? "111111" : "000000", "secret1");
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Moves the stored code's expiry into the past instead of waiting, so the correct code now
        // gets the expired message.
        backend.state.codes.get("signup:" + mobile).expiresAt = System.currentTimeMillis() - 1;
        register(code, "secret1");
        TestBackend.waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(backend.state.userByMobile(mobile));
        // Neither failure closes the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void badInputShowsItsHintAndSendsNothing() throws Exception {
        // Baselines, because the call log may already hold earlier calls; the test compares
        // counts, not totals.
        int codeCalls = LoginFlow.calls(backend, "account/signup/code");
        int signups = LoginFlow.calls(backend, "account/signup");

        // An 11-digit number starting with 2 is rejected by the screen before any request.
        type(page, R.id.mobile, "23800000000");
        click(codeButton);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(page, R.id.mobile, LoginFlow.newMobile());
        // An empty code is caught locally, with its own hint.
        register("", "secret1");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TestBackend.waitFor(() -> true);
        assertEquals(codeCalls, LoginFlow.calls(backend, "account/signup/code"));
        assertEquals(signups, LoginFlow.calls(backend, "account/signup"));
    }

    @Test
    public void aTakenNumberGetsNoCodeAndNoCountdown() throws Exception {
        String mobile = LoginFlow.newMobile();
        // Seeding a user with this number makes it taken before the code is requested.
        LoginFlow.seedUser(backend, mobile, "secret1");

        type(page, R.id.mobile, mobile);
        click(codeButton);

        TestBackend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeButton.isEnabled());
        assertNull(backend.state.lastCode("signup", mobile));
    }
}
