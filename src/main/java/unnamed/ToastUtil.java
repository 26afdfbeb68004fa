/*
 * Every public overload funnels into the private three-argument show, using the App context when
 * none is given and a short or long duration.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramelix.yingsi.App;

public class ToastUtil {

    public static void show(String msg) {
        show(App.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int resId) {
        // context must not be null here, since it resolves the string before the check below runs.
        show(context, context.getString(resId));
    }

    public static void showLong(String msg) {
        showLong(App.getContext(), msg);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Empty messages are not shown.
     */
    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
