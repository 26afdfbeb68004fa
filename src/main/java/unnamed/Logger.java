package unnamed;

import android.util.Log;

/**
 * Debug log of the app, one tag for everything.
 */
public class Logger {

    private static final String TAG = "yingsi";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String fmt, Object... args) {
        Log.d(TAG, String.format(fmt, args));
    }
}
