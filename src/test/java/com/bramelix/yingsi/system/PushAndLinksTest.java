/*
 * Drives the app's handling of pushes and app links with Robolectric. push sends the broadcast
 * that JPush delivers for a custom message, and the app turns it into a notification. tap reads
 * the notification's saved service intent, runs AppService with it, and expects MainActivity to be
 * started. follow hands each MainActivity intent to the one running instance through newIntent.
 * The tests check which tab or screen ends up shown, that a push naming another uId posts nothing,
 * that unknown or argument-less links start nothing, and that a backend flag makes the one-yuan
 * dialog appear once the main screen opens.
 */
package com.bramelix.yingsi.system;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.service.AppService;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeNewsFragment;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;
import com.bramelix.yingsi.ui.dialogs.ShowOneRmbDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes and app links open the right screen; an answer's extData opens the one-yuan dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Kept so that later intents reach the same MainActivity through newIntent instead of building
     * a new one.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void appOpen() {
        // Every test starts logged out; those that need a user log in with SignIn.user before
        // opening the main screen.
        backend = SignIn.guest();
    }

    private void openMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> true);
    }

    /** JPush's broadcast of a custom message, as the SDK sends it. */
    private void push(String extras) {
        // The category and package are the app's own package name, and title, message and extras
        // go in the JPush extra keys, so the app's receiver gets the same intent the SDK would
        // send.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "映丝")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "你有新的动态")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Idling the main looper lets the receiver run and post its notification before the caller
        // counts notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the notification: its service opens the main screen, which follows the url. */
    private void tap(Notification notification) throws Exception {
        // The notification's content intent is a PendingIntent; its saved intent is the one meant
        // for AppService.
        Intent service = shadowOf(notification.contentIntent).getSavedIntent();
        // The service is built and started by hand with that intent, and the activity it starts is
        // then passed to follow.
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        follow(shadowOf(app).getNextStartedActivity());
    }

    /** Hands an intent for MainActivity to the one already running (it is singleTask). */
    private void follow(Intent intent) throws Exception {
        // Fails fast if anything other than MainActivity was started.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main.newIntent(intent);
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void aPushOpensTheMessagesPageItLinksTo() throws Exception {
        openMain();
        push("{\"url\":\"yingsi://statuses\"}");
        assertEquals(1, notifications().size());

        tap(notifications().get(0));
        // The main screen follows the url by starting itself again, so this second intent is also
        // handed back to the running instance.
        follow(shadowOf(main.get()).getNextStartedActivity());

        assertTrue(main.get().findViewById(R.id.main_tab_news).isSelected());
        // main_tab_2 is the fragment tag of the news tab; tab index 1 is where the statuses url
        // lands.
        HomeNewsFragment news = (HomeNewsFragment) main.get().getSupportFragmentManager().findFragmentByTag("main_tab_2");
        assertEquals(1, news.getCurrentTabIndex());
    }

    @Test
    public void aPushForAnotherUserIsNotShown() throws Exception {
        openMain();
        // No one is logged in here, so the uId 99999 is not the current user's, and no
        // notification is posted.
        push("{\"uId\":99999,\"url\":\"yingsi://statuses\"}");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void anAppLinkToAUserOpensTheirPage() throws Exception {
        SignIn.user(backend);
        State.User other = backend.state.newUser();
        openMain();

        // The _json_ query parameter carries a JSON object with the target user's uId.
        follow(new Intent(app, MainActivity.class).putExtra("url", "yingsi://user?_json_={\"uId\":" + other.uId + "}"));

        SignIn.next(main.get(), PersonalHomepageDetailsActivity.class);
    }

    @Test
    public void anAppLinkWithAnUnknownPathOpensNothing() throws Exception {
        openMain();
        push("{\"url\":\"yingsi://nowhere?_json_={}\"}");
        tap(notifications().get(0));

        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // Nothing started, and the main screen stays on the topics tab.
        assertTrue(main.get().findViewById(R.id.main_tab_topics).isSelected());
    }

    @Test
    public void anAppLinkToAUserWithoutArgumentsOpensNothing() throws Exception {
        SignIn.user(backend);
        openMain();

        follow(new Intent(app, MainActivity.class).putExtra("url", "yingsi://user"));

        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(main.get().findViewById(R.id.main_tab_topics).isSelected());
    }

    @Test
    public void anAnswerAskingForItShowsTheOneYuanDialog() throws Exception {
        State.User user = SignIn.user(backend);
        // Listing the user's uId in oneRmbDue makes the backend's answers carry the extData that
        // asks for the dialog.
        backend.state.oneRmbDue.add(user.uId);

        openMain();

        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowOneRmbDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_withdrawal));
        SignIn.next(main.get(), TaskWithdrawalActivity.class);
    }
}
