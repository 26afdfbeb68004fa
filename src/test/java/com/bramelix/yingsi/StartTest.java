/*
 * Launches WelcomeActivity against the shared TestBackend and checks two things: the server config
 * it fetches is stored in SystemConfigSp, and the activity it goes to next is recorded. The setup
 * adds two config properties to the server state, and waiting until getCashRmbMax returns 321
 * marks the config response as processed.
 */
package com.bramelix.yingsi;

import android.content.ComponentName;
import android.content.Intent;

import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.WelcomeActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;

    @Before
    public void serverConfig() {
        backend = TestBackend.get();
        // An uncommon value, so that its arrival in SystemConfigSp signals that this response was
        // handled.
        backend.state.config.addProperty("cashRmbMax", 321);
        backend.state.config.addProperty("urlPrivacy", backend.url() + "privacy");
    }

    /** The launcher intent opens MainActivity, and the server's config is stored. */
    @Test
    public void launcherOpensMainAndStoresConfig() throws Exception {

        // makeMainActivity builds an ACTION_MAIN intent with CATEGORY_LAUNCHER, the intent a
        // launcher tap sends.
        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // The config arrives through a background call, so the test waits for it before asserting
        // on anything.
        TestBackend.waitFor(() -> SystemConfigSp.getInstance().getCashRmbMax() == 321);

        assertEquals(backend.url() + "privacy", SystemConfigSp.getInstance().getUrlPrivacy());
        assertTrue(welcome.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is built into a real MainActivity to check its default state: the
        // topics tab is selected and tab 0 is visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.main_tab_topics).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isVisible());
    }

    /** A launch that only brings the running app to the front fetches the config and closes. */
    @Test
    public void broughtToFrontOnlyFinishes() throws Exception {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only brings an existing task forward.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();

        TestBackend.waitFor(() -> SystemConfigSp.getInstance().getCashRmbMax() == 321);
        assertTrue(welcome.isFinishing());
        // A null here means WelcomeActivity started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
