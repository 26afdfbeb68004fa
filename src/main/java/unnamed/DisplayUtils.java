package unnamed;

import android.util.DisplayMetrics;

public class DisplayUtils {

    private static DisplayMetrics getMetrics() {
        return ResourceUtils.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * The shorter side of the screen, the largest square that fits.
     */
    public static int getScreenSize() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /**
     * Centered dialogs take 80% of the screen width.
     */
    public static int getDialogWidth() {
        return getScreenWidth() * 4 / 5;
    }

    public static int getStatusBarHeight() {
        int resId = ResourceUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? ResourceUtils.getResources().getDimensionPixelSize(resId) : 0;
    }
}
