/*
 * Starts each phone screen directly with an explicit intent and drives it against the test
 * backend: password login, registration opened from the login screen, moving an account to a new
 * number, and removing the number. Flows that need a code ask the backend for one with the
 * screen's purpose (signup, change or unbind) and type the code it recorded. The login and
 * registration tests end in assertMainOpened, while the others wait for the screen to finish. Each
 * test then compares the backend's State with what LoginSp and UserInfoSp hold.
 */
package com.bramelix.yingsi.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.MobileChangeActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileLoginActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileRegisterActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileUnbindActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import unnamed.LoginHelper;
import unnamed.PasswordEncryptor;

import static com.bramelix.yingsi.account.PerfectUserInfoTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone screens that nothing in the app opens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MobileScreensTest {

    private Backend backend;

    @Before
    public void guest() {
        backend = LoginFlow.backend();
    }

    /**
     * Builds the screen with a bare intent to its own class and runs setup, which takes it to the
     * resumed state.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        LoginFlow.type(screen.getWindow().getDecorView(), id, text);
    }

    /** Asks for a code of this purpose and types it. */
    private void typeCode(Activity screen, final String purpose, final String mobile) throws Exception {
        click(screen.findViewById(R.id.btn_get_mobile_code));
        TestBackend.waitFor(() -> backend.state.lastCode(purpose, mobile) != null);
        type(screen, R.id.mobile_code, backend.state.lastCode(purpose, mobile));
    }

    private static void assertMainOpened(Activity screen) throws Exception {
        // Waits for any activity start, then checks that it is the main screen, that a login was
        // stored, and that the success toast appeared.
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginHelper.isLoggedIn());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void mobileLoginLogsIn() throws Exception {
        String mobile = LoginFlow.newMobile();
        State.User user = LoginFlow.seedUser(backend, mobile, "secret1");
        MobileLoginActivity screen = start(MobileLoginActivity.class);

        type(screen, R.id.mobile, mobile);
        type(screen, R.id.password, "secret1");
        click(screen.findViewById(R.id.btn_login));

        assertMainOpened(screen);
        // The token the app stored is the one the backend maps to this user's id.
        assertEquals(Integer.valueOf(user.uId), backend.state.tokens.get(LoginSp.getInstance().getToken()));
        // The stored invite code is expected to be "YS" followed by the user id.
        assertEquals("YS" + user.uId, UserInfoSp.getInstance().getInviteCode());
    }

    @Test
    public void mobileRegisterFromTheLoginScreenRegisters() throws Exception {
        String mobile = LoginFlow.newMobile();
        MobileLoginActivity login = start(MobileLoginActivity.class);
        click(login.findViewById(R.id.btn_register));
        // next checks that the register button started the register screen and builds that screen
        // from the same intent.
        MobileRegisterActivity screen = MobileBindTest.next(login, MobileRegisterActivity.class);

        type(screen, R.id.mobile, mobile);
        typeCode(screen, "signup", mobile);
        type(screen, R.id.password, "secret1");
        click(screen.findViewById(R.id.btn_register));

        assertMainOpened(screen);
        State.User user = backend.state.userByMobile(mobile);
        // The backend holds the password as PasswordEncryptor.encrypt of the typed text.
        assertEquals(PasswordEncryptor.encrypt("secret1"), user.password);
        assertEquals(Integer.valueOf(user.uId), backend.state.tokens.get(LoginSp.getInstance().getToken()));
    }

    @Test
    public void mobileChangeMovesTheAccountToANewNumber() throws Exception {
        State.User user = LoginFlow.seedUser(backend, LoginFlow.newMobile(), "secret1");
        // Changing the number needs a logged-in user; loggedIn also stores the old number locally.
        MobileBindTest.loggedIn(backend, user);
        MobileChangeActivity screen = start(MobileChangeActivity.class);
        String mobile = LoginFlow.newMobile();

        type(screen, R.id.mobile, mobile);
        // The change code is requested for the new number, not the old one.
        typeCode(screen, "change", mobile);
        click(screen.findViewById(R.id.btn_bind));

        TestBackend.waitFor(screen::isFinishing);
        assertEquals(mobile, user.mobile);
        // The local copy of the phone follows the server's.
        assertEquals(mobile, UserInfoSp.getInstance().getPhone());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.mobile_change_success)));
    }

    @Test
    public void mobileUnbindRemovesTheNumber() throws Exception {
        String mobile = LoginFlow.newMobile();
        State.User user = LoginFlow.seedUser(backend, mobile, "secret1");
        MobileBindTest.loggedIn(backend, user);
        MobileUnbindActivity screen = start(MobileUnbindActivity.class);
        // The screen shows the locally stored number that loggedIn put there.
        assertEquals(mobile, ((TextView) screen.findViewById(R.id.mobile)).getText().toString());

        // No number is typed here; the unbind code is asked for the number already bound.
        typeCode(screen, "unbind", mobile);
        click(screen.findViewById(R.id.btn_bind));

        TestBackend.waitFor(screen::isFinishing);
        // Unbinding leaves an empty number both on the server and in local storage.
        assertEquals("", user.mobile);
        assertEquals("", UserInfoSp.getInstance().getPhone());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.mobile_unbind_success)));
    }
}
