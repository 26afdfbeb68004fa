/*
 * Stand-in for the share kit's ShareManager (com.liulishuo.share, not available): no platform app
 * can be reached here, so a plain dialog names the channel and the content; confirming reports
 * onSuccess, cancelling onCancel.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.liulishuo.share.content.ShareContent;

public class ShareManager {

    public abstract static class ShareCallback {

        public void onSuccess() {
        }

        public void onError(String message) {
        }

        public void onCancel() {
        }
    }

    public static void share(Activity activity, String channel, ShareContent content, final ShareCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到 " + channel)
                .setMessage(content.describe())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
