/*
 * Static wrappers that write debug and error messages to the Android log, tagged with the class's
 * simple name; logNoOp ignores its message.
 */
package unnamed;

import android.util.Log;

public class AppLog {

    public static final String TAG = AppLog.class.getSimpleName();

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logNoOp(String message) {

    }
}
