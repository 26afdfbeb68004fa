/*
 * Builds MainActivity under Robolectric, as a guest or as a user seeded in the shared Backend, and
 * drives it with clicks and back-key events. It then checks which fragment each tab shows, what
 * the server was asked, which activity is started and whether the activity finishes. Tab fragments
 * are looked up by the tag main_tab_ followed by the tab index.
 */
package com.bramelix.yingsi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeFoundFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMainFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeNewsFragment;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;

import java.util.Collections;

import backend.Backend;
import backend.State;

import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.MessageUnreadSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main frame's tabs, its routing entries, the publish button and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void guest() {
        // Starts the shared server if it is not yet running and points the host at it before any
        // activity makes a call; clearing LoginSp makes the user a guest.
        TestBackend.get();
        LoginSp.getInstance().clear();
    }

    private static MainActivity open(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The condition holds at once, so this is a single main-looper run with no sleep.
        TestBackend.waitFor(() -> true);
        return main;
    }

    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    @Test
    public void tappingTabsShowsTheirPages() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(tab(main, 0) instanceof HomeMainFragment);

        main.findViewById(R.id.main_tab_discover).performClick();

        assertTrue(tab(main, 1) instanceof HomeFoundFragment);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertTrue(main.findViewById(R.id.main_tab_discover).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_topics).isSelected());
    }

    @Test
    public void tappingTheShownTabAgainReloadsItsList() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final Backend backend = TestBackend.get();
        // backend.calls keeps growing over all tests in the JVM. The test therefore records the
        // count after the first load and waits for it to rise, not for a fixed number.
        TestBackend.waitFor(() -> backend.calls.contains("dis/popular/list"));
        final int before = Collections.frequency(backend.calls, "dis/popular/list");

        // main_tab_topics selects tab 0, which is already shown, so the click reloads it and tab 0
        // stays visible.
        main.findViewById(R.id.main_tab_topics).performClick();

        TestBackend.waitFor(() -> Collections.frequency(backend.calls, "dis/popular/list") > before);
        assertTrue(tab(main, 0).isVisible());
    }

    @Test
    public void startOnTabPageOpensTheMessagesPage() throws Exception {
        // Asks for tab 2, the messages page, with its inner tab 1; the started intent is captured
        // and built like a real launch.
        MainActivity.startOnTabPage(RuntimeEnvironment.getApplication(), 2, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        MainActivity main = open(intent);

        assertTrue(main.findViewById(R.id.main_tab_news).isSelected());
        assertEquals(1, ((HomeNewsFragment) tab(main, 2)).getCurrentTabIndex());
    }

    @Test
    public void unreadMessagesShowADotOnTheMessagesTab() throws Exception {
        Backend backend = TestBackend.get();
        State.User user = backend.state.newUser();
        // Two other users follow this user, which should give two notices.
        backend.state.newUser().follows.put(user.uId, 1L);
        backend.state.newUser().follows.put(user.uId, 2L);
        // newToken registers the token with the server for this user; storing it and setting the
        // login flag makes the app act as that user.
        LoginSp.getInstance().setToken(backend.state.newToken(user));
        LoginSp.getInstance().setLogin(true);

        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // The dot appears only after the unread call returns, so the test waits for it before
        // reading the stored count.
        TestBackend.waitFor(() -> main.findViewById(R.id.main_tab_news_dot).getVisibility() == View.VISIBLE);
        assertEquals(2, MessageUnreadSp.getInstance().getNoticesNumber());
    }

    @Test
    public void publishMessagesAndMeAskAGuestToLogIn() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // For a guest, each of the three buttons starts LoginActivity. getNextStartedActivity
        // removes the intent it returns, so each pass sees only its own.
        for (int id : new int[]{R.id.main_publish_btn, R.id.main_tab_news, R.id.main_tab_mine}) {
            main.findViewById(id).performClick();

            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // Topics is still selected, which shows that none of the taps switched tabs.
        assertTrue(main.findViewById(R.id.main_tab_topics).isSelected());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // The first back press only warns with a toast. The second follows at once, with no looper
        // run in between, and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
