/*
 * Tests the settings screen reached from the me tab against the test backend, with a user logged
 * in through SignIn before each test. The checks cover the phone row and the screens that other
 * rows open. They also cover confirmed logout, which clears the stored login and profile and
 * returns to MainActivity. Another test removes the user's token on the backend, so the app's next
 * answer logs the user out. The last test checks that the privacy row and the login screen's
 * agreement load the server's HTML pages in BrowserActivity. openSettings is also used by
 * AboutAndUpdateTest.
 */
package com.bramelix.yingsi.system;

import android.content.Intent;
import android.widget.TextView;

import android.webkit.WebView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.ForgetPasswordActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.SettingActivity;
import com.bramelix.yingsi.ui.activitys.mine.FansBlackListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the me tab, its rows, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Backend backend;
    private State.User user;

    @Before
    public void loggedIn() throws Exception {
        backend = SignIn.guest();
        // The logged-in user; its mobile, uId and token drive the assertions below.
        user = SignIn.user(backend);
    }

    /** The me tab's gear opens SettingActivity. */
    static SettingActivity openSettings() {
        // A new MainActivity is built on each call, so every caller gets its own settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_mine));
        click(main.findViewById(R.id.setting_btn));
        return SignIn.next(main, SettingActivity.class);
    }

    @Test
    public void rowsShowThePhoneAndOpenTheirScreens() {
        SettingActivity settings = openSettings();
        assertEquals(user.mobile, ((TextView) settings.findViewById(R.id.mobile_text)).getText().toString());

        click(settings.findViewById(R.id.setting_reset_pwd));
        // Only the started intent's target is checked here; ForgetPasswordActivity is not built.
        Intent reset = shadowOf(settings).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        click(settings.findViewById(R.id.black_list_layout));
        SignIn.next(settings, FansBlackListActivity.class);
    }

    @Test
    public void logoutClearsTheLoginAndTheStoredProfile() {
        // Precondition: logging in stored the user's uId, so the zero after logout shows a real
        // change.
        assertEquals(user.uId, UserInfoSp.getInstance().getUid());
        SettingActivity settings = openSettings();

        click(settings.findViewById(R.id.setting_logout));
        // Logout asks for confirmation, and nothing is cleared until the dialog's confirm button
        // is clicked.
        LoginFlow.clickInDialog("确定");

        assertFalse(LoginSp.getInstance().isLogin());
        assertEquals("", LoginSp.getInstance().getToken());
        assertEquals(0, UserInfoSp.getInstance().getUid());
        assertEquals("", UserInfoSp.getInstance().getNickname());
        assertTrue(settings.isFinishing());
        SignIn.next(settings, MainActivity.class);
    }

    /** The server no longer knows the token; the next answer logs the user out. */
    @Test
    public void anExpiredTokenLogsTheUserOut() throws Exception {
        // Removes the token entry whose value is this user's uId, so the token the app holds is no
        // longer known to the server.
        backend.state.tokens.values().remove(user.uId);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The logout happens when an answer comes back, so the test waits for the login flag to
        // drop.
        TestBackend.waitFor(() -> !LoginSp.getInstance().isLogin());
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        // Publishing needs a login, so after the forced logout it leads to LoginActivity.
        click(main.findViewById(R.id.main_publish_btn));
        SignIn.next(main, LoginActivity.class);
    }

    /** The privacy row and the login screen's agreement open the server's pages in the browser. */
    @Test
    public void privacyAndAgreementOpenInTheBrowser() throws Exception {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.setting_private_protocol));
        BrowserActivity privacy = SignIn.next(settings, BrowserActivity.class);
        String url = backend.url() + "cos/system/privacy.html";
        assertEquals(url, shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The backend serves this path from its files map, and the page text contains the privacy
        // heading.
        assertTrue(new String(backend.state.files.get("cos/system/privacy.html"), "UTF-8").contains("隐私协议"));

        // LoginActivity is built directly, with no main screen in front of it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.protocol));
        BrowserActivity agreement = SignIn.next(login, BrowserActivity.class);
        assertEquals(backend.url() + "cos/system/register.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
