package com.bramelix.yingsi.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.State;
import backend.TaskEndpoints;
import unnamed.PasswordEncryptor;
import unnamed.RetrofitProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the wallet tests: a user logs in through the login screen and opens the wallet. */
final class TaskFlow {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    final Backend backend = TestBackend.get();
    State.User user;
    TaskEndpoints.Wallet wallet;

    /** A new user with this much ore and red-packet fen, logged in as on LoginActivity. */
    TaskFlow(int ore, int rmbFen) throws Exception {
        RetrofitProvider.getRetrofit();
        LoginSp.getInstance().clear();
        synchronized (backend.state) {
            user = backend.state.newUser();
            user.mobile = String.format("139%08d", user.uId);
            user.password = PasswordEncryptor.encrypt("secret1");
            wallet = TaskEndpoints.wallet(user);
            wallet.money = ore;
            wallet.rmb = rmbFen;
        }
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.main_publish_btn).performClick();
        final LoginActivity login = start(main, LoginActivity.class);
        LoginFlow.logIn(login, user);
    }

    /** The me tab's wallet button, once the config and the assets are in: the task list, loaded. */
    TaskListActivity openWallet() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        click(main.findViewById(R.id.main_tab_mine));
        TestBackend.waitFor(() -> SystemConfigSp.getInstance().getOrePrice() > 0
                && LoginSp.getInstance().getMoney() == wallet.money && LoginSp.getInstance().getRmb() == wallet.rmb);
        click(main.findViewById(R.id.property_page_btn));
        TaskListActivity tasks = start(main, TaskListActivity.class);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // The first load starts 20 ms after the screen is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        return tasks;
    }

    /** The activity that this one has just started, created and shown. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    static <T extends Activity> T open(ActivityController<T> controller) {
        OPEN.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys the screens a test opened: the event bus outlives a test, and a screen left open
     * would still answer its events in the next one.
     */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Waits as TestBackend does, letting the main looper's clock run on (delayed posts, frames). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** Clicks and lets the main looper run (ButterKnife's listeners ignore clicks until it has). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The text view under root that shows this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
