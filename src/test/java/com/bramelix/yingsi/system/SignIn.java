package com.bramelix.yingsi.system;

import android.app.Activity;
import android.content.Intent;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.robolectric.Robolectric;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the settings and system tests: a user logging in from the main screen. Clicks go
 * through LoginFlow's.
 */
final class SignIn {

    /** The backend, with nobody logged in on the app. */
    static Backend guest() {
        Backend backend = TestBackend.get();
        LoginSp.getInstance().clear();
        return backend;
    }

    /**
     * A user with a phone and a nickname, logged in as a user does: publish on the main screen,
     * then phone and password on LoginActivity.
     */
    static State.User user(Backend backend) throws Exception {
        State.User user = backend.state.newUser();
        user.mobile = String.format("1390000%04d", user.uId % 10000);
        user.password = PasswordEncryptor.encrypt("secret1");
        user.nickName = "user" + user.uId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> backend.calls.contains("comm/system/conf"));
        LoginFlow.logIn(login, user);
        return user;
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " not started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
