/*
 * Exercises the update check, the About screen and the debug screen against the in-process test
 * backend. Before each test, loggedIn logs a user in through SignIn, points the stored
 * update-check URL at that backend, and opens a fresh SettingActivity from the me tab. The tests
 * then edit backend.state to shape the server's answers. They drive the app with clicks, read back
 * toasts, started activities and stored preferences, and use TestBackend.waitFor for results that
 * arrive asynchronously.
 */
package com.bramelix.yingsi.system;

import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.bramelix.yingsi.ui.activitys.account.DebugActivity;
import com.bramelix.yingsi.ui.activitys.home.AboutActivity;
import com.bramelix.yingsi.ui.activitys.home.SettingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking for an update, About, and the debug screen behind About's seven taps. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndUpdateTest {

    /**
     * The backend from SignIn.guest; tests write to its state to choose what the server answers,
     * and read its calls to see which endpoints were hit.
     */
    private Backend backend;
    private SettingActivity settings;

    @Before
    public void loggedIn() throws Exception {
        backend = SignIn.guest();
        SignIn.user(backend);
        // Stored before settings are opened and any check is clicked, so the update check asks
        // this backend's version endpoint.
        InstallSp.getInstance().put(InstallSp.KEY_UPDATE_URL, backend.url() + "comm/version/check");
        settings = SettingsTest.openSettings();
    }

    /**
     * Clicks the logo the given number of times back to back, with no looper time advanced between
     * clicks, so they count as quick taps.
     */
    private static void tapLogo(AboutActivity about, int times) {
        for (int i = 0; i < times; i++) {
            click(about.findViewById(R.id.logo));
        }
    }

    @Test
    public void aNewerVersionIsAnnouncedAndTheSameOneIsNot() throws Exception {
        // versionNum 5 is newer than the app's, so the toast shows versionString and desc joined
        // by a newline.
        backend.state.latestVersion.addProperty("versionNum", 5);
        backend.state.latestVersion.addProperty("versionString", "1.2.0");
        backend.state.latestVersion.addProperty("desc", "更快了");

        click(settings.findViewById(R.id.setting_check_update));
        TestBackend.waitFor(() -> ShadowToast.showedToast("1.2.0\n更快了"));

        // With versionNum lowered to 4 (the installed one), the same check answers with the
        // up-to-date toast instead.
        backend.state.latestVersion.addProperty("versionNum", 4);
        click(settings.findViewById(R.id.setting_check_update));
        TestBackend.waitFor(() -> ShadowToast.showedToast("已经是最新版本"));
    }

    @Test
    public void sevenQuickTapsOnAboutsLogoOpenTheDebugScreen() {
        click(settings.findViewById(R.id.setting_about));
        AboutActivity about = SignIn.next(settings, AboutActivity.class);
        assertEquals("映丝  1.1.2", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        // A pause longer than a second starts the count again.
        tapLogo(about, 6);
        // Advances the main looper 1100 ms, just over the one-second window, so the next tap
        // counts as the first of a new run of seven.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        tapLogo(about, 1);
        assertNull(shadowOf(about).getNextStartedActivity());

        // One tap after the pause plus six more makes seven inside the window: 1 + 6 = 7, so
        // DebugActivity starts.
        tapLogo(about, 6);
        SignIn.next(about, DebugActivity.class);
    }

    @Test
    public void theDebugScreenSwitchesHostsAndResetsTheGuides() throws Exception {
        // A second backend on a free port plays the dev host; its config names its own URL as the
        // agreement link, so the arrival of its config can be detected.
        Backend dev = new Backend();
        dev.start(0);
        dev.state.config.addProperty("urlRegAgreement", dev.url());
        InstallSp.getInstance().put(InstallSp.KEY_RELEASE_HOST_URL, backend.url());
        InstallSp.getInstance().put(InstallSp.KEY_DEV_HOST_URL, dev.url());
        // Set to true first so that the reset later is visible as a change to false.
        NewGuideSp.getInstance().setAlreadyShowCommentTips(true);
        click(settings.findViewById(R.id.setting_about));
        AboutActivity about = SignIn.next(settings, AboutActivity.class);
        tapLogo(about, 7);
        DebugActivity debug = SignIn.next(about, DebugActivity.class);
        TextView host = debug.findViewById(R.id.host_url);
        // Logging in stored the login screen's own host; any host but the dev one counts as release.
        assertTrue(host.getText().toString().startsWith("外网："));

        // The first switch goes from release to dev: the label prefix changes and the stored host
        // URL becomes the dev backend's.
        click(debug.findViewById(R.id.change_host_url));
        assertEquals("内网：" + dev.url(), host.getText().toString());
        assertEquals(dev.url(), InstallSp.getInstance().getHostUrl());
        // The dev config has arrived (a refresh while one is in flight is dropped).
        TestBackend.waitFor(() -> dev.url().equals(SystemConfigSp.getInstance().getUrlRegAgreement()));

        // Calls recorded before switching back; a config request at or after this index proves the
        // release backend was asked again after the switch.
        int before = backend.calls.size();
        click(debug.findViewById(R.id.change_host_url));
        assertEquals(backend.url(), InstallSp.getInstance().getHostUrl());
        TestBackend.waitFor(() -> backend.calls.lastIndexOf("comm/system/conf") >= before);

        click(debug.findViewById(R.id.reset_guide));
        assertEquals(false, NewGuideSp.getInstance().isAlreadyShowCommentTips());
        assertTrue(ShadowToast.showedToast("引导设置已还原"));
        dev.stop();
    }
}
