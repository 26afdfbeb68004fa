package com.bramelix.yingsi.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.fragments.LoginFragment;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;
import unnamed.RetrofitProvider;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login, register, reset and third-party tests: a guest reaching LoginActivity. */
public final class LoginFlow {

    private static int serial;
    /** The login screen openLogin opened last. */
    private static ActivityController<LoginActivity> shown;

    /** The backend, with the app's client built against it and no one logged in. */
    static Backend backend() {
        Backend backend = TestBackend.get();
        RetrofitProvider.getRetrofit();
        LoginSp.getInstance().setLogin(false);
        LoginSp.getInstance().setToken("");
        return backend;
    }

    /** How many calls of this path the server has had (calls pile up over the tests of a JVM). */
    static int calls(Backend backend, String path) {
        return Collections.frequency(backend.calls, path);
    }

    /** A number no other test of this JVM uses. */
    static String newMobile() {
        return String.format("1380000%04d", ++serial);
    }

    static State.User seedUser(Backend backend, String mobile, String password) {
        State.User user = backend.state.newUser();
        user.mobile = mobile;
        user.password = PasswordEncryptor.encrypt(password);
        return user;
    }

    /**
     * A guest taps publish on the main screen and lands on LoginActivity, which has refreshed the
     * server's config (captcha flags) by the time this returns.
     */
    static LoginActivity openLogin(Backend backend) throws Exception {
        final String marker = backend.url() + "agreement/" + ++serial;
        backend.state.config.addProperty("urlRegAgreement", marker);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        shown = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = shown.get();
        TestBackend.waitFor(() -> marker.equals(SystemConfigSp.getInstance().getUrlRegAgreement()));
        return login;
    }

    public static <T extends Fragment> T fragment(LoginActivity login, Class<T> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Logs the user in on the login screen with phone and password "secret1"; waits until it closes. */
    public static void logIn(LoginActivity login, State.User user) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View page = fragment(login, LoginFragment.class).getView();
        ((EditText) page.findViewById(R.id.mobile)).setText(user.mobile);
        ((EditText) page.findViewById(R.id.password)).setText("secret1");
        click(page.findViewById(R.id.btn_login));
        TestBackend.waitFor(login::isFinishing);
    }

    /** Waits until the login screen finishes, then takes it down as the system does. */
    static void waitUntilClosed(LoginActivity login) throws Exception {
        TestBackend.waitFor(login::isFinishing);
        shown.pause().stop().destroy();
    }

    /** Types into a field, which keeps the focus as a user leaves it. */
    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Clicks a view and lets the main looper run, which also re-arms ButterKnife's debounced
     * click listeners (they ignore every click until the looper has run once).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks what shows this text in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!clickText(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            // The text, or the row around it that takes the click.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            click(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the pull-to-refresh listener of the layout, as a pull does. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        TestBackend.waitFor(() -> true);
    }
}
