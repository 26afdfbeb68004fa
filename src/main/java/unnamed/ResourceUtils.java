/*
 * Static helpers that resolve strings and colours against the application context from App, so
 * callers need no Context of their own; only getSettingsIntent needs an activity, for its package
 * name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.bramelix.yingsi.App;

public class ResourceUtils {

    /**
     * Bound to the main looper when the class loads, so postDelayed can be called from any thread
     * and still runs there.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return App.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        // formatArgs fill the string's format placeholders, as String.format would.
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        // ContextCompat reads the colour with the context's theme on newer platforms and without
        // it on older ones.
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Runs on the main thread after the delay.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The system page with this app's details, where permissions are granted.
     */
    public static Intent getSettingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this package name tells the details page which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
