/*
 * Drives the phone-binding screen through Robolectric against the test backend from three entry
 * points: a weixin sign-in whose account has no phone, the Settings bind row, and the tip shown
 * when resetting the password without a phone. Each test gets a backend from LoginFlow.backend(),
 * seeds or logs in a user, and walks from screen to screen with open and next. It then checks both
 * the backend's State and what the app stored locally. Codes are never guessed: typeNumberAndCode
 * waits until the backend has recorded one and types that.
 */
package com.bramelix.yingsi.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.UserInfoExtEntity;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.LoginRecommendUserActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileBindActivity;
import com.bramelix.yingsi.ui.activitys.account.UnbindMobileTipActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import unnamed.LoginHelper;

import static com.bramelix.yingsi.account.PerfectUserInfoTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone after a third-party sign-in and from Settings; the unbind tip screen. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindTest {

    /**
     * Rebuilt for each test by guest(); typeNumberAndCode and the assertions read codes and users
     * from its state.
     */
    private Backend backend;

    @Before
    public void guest() {
        backend = LoginFlow.backend();
    }

    /**
     * Checks that the latest activity started from `from` is of the given type. It clears that
     * queue so a later lookup on the same screen sees only newer starts. It then builds the screen
     * from the very intent the app sent, so the intent's extras reach it.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Same as open but returns the activity itself; MobileScreensTest also uses it to follow a
     * screen change.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Gets a code for the number and types it with the number. */
    private String typeNumberAndCode(MobileBindActivity screen) throws Exception {
        final String mobile = LoginFlow.newMobile();
        LoginFlow.type(screen.getWindow().getDecorView(), R.id.mobile, mobile);
        click(screen.findViewById(R.id.btn_get_mobile_code));
        // Polls until the backend has recorded a code for purpose "bind" and this number; only
        // then is there a code to type.
        TestBackend.waitFor(() -> backend.state.lastCode("bind", mobile) != null);
        LoginFlow.type(screen.getWindow().getDecorView(), R.id.mobile_code, backend.state.lastCode("bind", mobile));
        return mobile;
    }

    /** The app's stored login of this server user, as a login leaves it. */
    static void loggedIn(Backend backend, State.User user) {
        UserInfoEntity entity = new UserInfoEntity();
        entity.setUId(user.uId);
        entity.setIdNum(String.valueOf(user.uId));
        entity.setNickName("用户" + user.uId);
        entity.setExt(new UserInfoExtEntity());
        // A user without a phone has an empty mobile, which is stored as 0; otherwise the digits
        // are parsed into a long.
        entity.getExt().setMobile(user.mobile.isEmpty() ? 0 : Long.parseLong(user.mobile));
        // The token is issued by the backend itself, so the app's later requests are made as this
        // user.
        LoginSp.getInstance().setToken(backend.state.newToken(user));
        LoginHelper.saveLoginState(entity);
    }

    /** A logged-in user whose account has no phone (as after unbinding it), on the Settings screen. */
    private ActivityController<SettingActivity> settingsOfUserWithoutPhone(State.User user) {
        loggedIn(backend, user);
        // Settings is reached the way a user reaches it: the Mine tab, then its settings button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_mine));
        click(main.findViewById(R.id.setting_btn));
        return open(main, SettingActivity.class);
    }

    @Test
    public void weixinUserWithoutPhoneBindsOneAndIsLoggedIn() throws Exception {
        // Removes any account already linked to this openid, so the sign-in finds none and the app
        // has to ask for a phone.
        backend.state.users.values().removeIf(u -> u.openid.equals("1:test-openid-WEIXIN"));
        LoginActivity login = LoginFlow.openLogin(backend);
        click(login.findViewById(R.id.login_weixin));
        LoginFlow.clickInDialog("OK");
        // The bind screen is started only once the sign-in answer arrives, and at that point the
        // app is still logged out.
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(LoginHelper.isLoggedIn());
        MobileBindActivity bind = next(login, MobileBindActivity.class);

        String mobile = typeNumberAndCode(bind);
        click(bind.findViewById(R.id.btn_bind));

        TestBackend.waitFor(bind::isFinishing);
        assertTrue(ShadowToast.showedToast("绑定成功"));
        // The backend now holds an account with this number, and that account carries the openid
        // from the weixin sign-in.
        assertEquals(mobile, backend.state.userByMobile(mobile).mobile);
        assertEquals("1:test-openid-WEIXIN", backend.state.userByMobile(mobile).openid);
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals(mobile, UserInfoSp.getInstance().getPhone());
        // After binding during a sign-in, the app goes on to the recommended users screen.
        assertEquals(LoginRecommendUserActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsBindRowBindsAPhone() throws Exception {
        State.User user = backend.state.newUser();
        ActivityController<SettingActivity> controller = settingsOfUserWithoutPhone(user);
        SettingActivity settings = controller.get();
        // A new user has no phone, so the row offers binding instead of showing a number.
        assertEquals("绑定手机号", ((TextView) settings.findViewById(R.id.mobile_bind_text)).getText().toString());
        click(settings.findViewById(R.id.setting_bind_mobile));
        MobileBindActivity bind = next(settings, MobileBindActivity.class);

        String mobile = typeNumberAndCode(bind);
        click(bind.findViewById(R.id.btn_bind));

        TestBackend.waitFor(bind::isFinishing);
        // The backend updates the same User object, so the seeded reference already shows the new
        // number.
        assertEquals(mobile, user.mobile);
        // Opened from Settings, the bind screen only closes and starts nothing else.
        assertNull(shadowOf(bind).getNextStartedActivity());
        // The number row is expected to refresh when Settings returns to the foreground.
        controller.pause().resume();
        assertEquals(mobile, ((TextView) settings.findViewById(R.id.mobile_text)).getText().toString());
    }

    @Test
    public void resetPasswordWithoutPhoneLeadsThroughTheTipToBinding() throws Exception {
        SettingActivity settings = settingsOfUserWithoutPhone(backend.state.newUser()).get();
        click(settings.findViewById(R.id.setting_reset_pwd));
        UnbindMobileTipActivity tip = next(settings, UnbindMobileTipActivity.class);

        click(tip.findViewById(R.id.to_bind_mobile));

        // The tip screen closes itself as it hands over to binding.
        assertTrue(tip.isFinishing());
        next(tip, MobileBindActivity.class);
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        State.User user = backend.state.newUser();
        SettingActivity settings = settingsOfUserWithoutPhone(user).get();
        click(settings.findViewById(R.id.setting_bind_mobile));
        MobileBindActivity bind = next(settings, MobileBindActivity.class);
        String code = backend.state.lastCode("bind", typeNumberAndCode(bind));
        // Types a six-digit code one above the real one, wrapping at a million: "012345" becomes
        // "012346" and "999999" becomes "000000", so it always differs from the code.
        LoginFlow.type(bind.getWindow().getDecorView(), R.id.mobile_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));

        click(bind.findViewById(R.id.btn_bind));

        TestBackend.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // On a rejected code the bind screen stays open and the server's number stays empty.
        assertFalse(bind.isFinishing());
        assertEquals("", user.mobile);
    }
}
