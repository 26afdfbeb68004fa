/*
 * Requires the back key to be pressed twice within two seconds to finish the activity. The first
 * press shows a toast and schedules resetTask. A second press before the reset runs posts a
 * DoubleClickExitEvent, cancels the reset and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bramelix.yingsi.core.events.DoubleClickExitEvent;

public class DoubleBackExitHandler {
    private Activity activity;
    private int exitIntervalMs = 2000;
    private boolean backPressed = false;
    /**
     * Closes the waiting window and hides the toast early, since a long toast would outlast the
     * two-second window.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
            toast.cancel();
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public DoubleBackExitHandler(Activity activity) {
        this.activity = activity;
        this.toast = Toast.makeText(this.activity, "再按一次退出应用", Toast.LENGTH_LONG);
    }

    /**
     * Returns true for every back key event so the caller consumes it; other keys return false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            if (backPressed) {
                EventBusHelper.post(new DoubleClickExitEvent());

                handler.removeCallbacks(resetTask);
                toast.cancel();

                backPressed = false;
                activity.finish();
            } else {
                backPressed = true;
                toast.show();

                handler.postDelayed(resetTask, exitIntervalMs);
            }
        }

        return handled;
    }
}
