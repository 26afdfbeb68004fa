/*
 * Keeps a process-wide handle to the Application and tracks which activity is currently resumed.
 * onCreate stores the static instance before anything else runs, so getContext and getApp return
 * null only before that point. The lifecycle tracker then keeps frontActivity current, and
 * BaseActivity reads it to decide which screen shows the one-rmb dialog.
 */
package com.bramelix.yingsi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.io.File;

import unnamed.UpdateChecker;

public class App extends Application {

    /**
     * Set once in onCreate; both static accessors return this same object.
     */
    private static App sApp;

    /**
     * The resumed activity; null while none is in front.
     */
    private Activity frontActivity;

    public static Context getContext() {
        return sApp;
    }

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        registerActivityLifecycleCallbacks(new FrontActivityTracker());
        // Sets up the global update check that SettingActivity's "check update" runs on.
        UpdateChecker.checkUpdate();
    }

    public Activity getFrontActivity() {
        return frontActivity;
    }

    /**
     * Where the video editor writes its work files. The caller creates the directory.
     */
    public File getLanSoVideoCacheDir() {
        // Rebuilt from getCacheDir on each call, so it is always <internal cache>/lansong; nothing
        // on disk is touched here.
        return new File(getCacheDir(), "lansong");
    }

    private class FrontActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume overwrites the field, so the most recently resumed activity wins.
            frontActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is still the recorded one, so a late pause
            // from another activity leaves the current front entry alone.
            if (frontActivity == activity) {
                frontActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
