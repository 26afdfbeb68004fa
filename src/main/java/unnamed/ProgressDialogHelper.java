/*
 * Shows one loading dialog at a time through a single static field. Every show call first
 * dismisses the dialog already open. dismissLoading clears the field, so a second call does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.CustomProgressDialog;

public class ProgressDialogHelper {
    private static CustomProgressDialog dialog;
    public static void dismissLoading() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showLoading(Activity activity) {
        String text = activity.getResources().getString(R.string.progress_loading);
        showLoadingMessage(activity, text);
    }

    public static void showLoadingRes(Activity activity, @StringRes int res) {
        String text = activity.getResources().getString(res);
        showLoadingMessage(activity, text);
    }

    /**
     * Dialogs shown this way cannot be cancelled by the user.
     */
    public static void showLoadingMessage(Activity activity, String msg) {
        showLoadingDialog(activity, msg, false);
    }

    public static void showLoadingDialog(Activity activity, String msg, boolean isCancel) {
        dismissLoading();
        // Failures while creating or showing are only printed. If show fails, the field still
        // holds the dialog for dismissLoading.
        try {
            dialog = CustomProgressDialog.createDialog(activity);
            dialog.setMessage(msg);
            dialog.setCancelable(isCancel);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
