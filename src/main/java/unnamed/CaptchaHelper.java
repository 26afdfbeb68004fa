/*
 * Shows a Tencent captcha dialog and turns its JSON result into a callback. A ret of 0 yields a
 * Captcha built from the ticket and randstr fields, and -1001 calls onCancelled. Any other ret
 * value, or a JSON parse failure, reaches neither callback method. The two public entry points
 * differ only in the app id they pass to the shared dialog builder.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.bramelix.yingsi.core.bo.account.Captcha;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaHelper {
    public interface CaptchaCallback {
        void onVerified(Captcha captcha);

        void onCancelled();
    }

    /**
     * Cancelling the dialog itself runs an empty listener, so only the verify result can reach the
     * callback. The dialog is shown as soon as it is constructed.
     */
    private static void showCaptchaDialog(final Activity activity, String appId, final CaptchaCallback callback) {
        new TCaptchaDialog(activity, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }, appId, new TCaptchaVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonResult) {
                Logger.log("onVerifyCallback: " + jsonResult.toString());
                try {
                    int code = jsonResult.getInt("ret");
                    if (code == 0) {
                        String ticket = jsonResult.getString("ticket");
                        String randstr = jsonResult.getString("randstr");
                        callback.onVerified(new Captcha(ticket, randstr));
                    } else if (code == -1001) {
                        callback.onCancelled();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null).show();
    }

    public static void showCaptcha(final Activity activity, final CaptchaCallback callback) {
        showCaptchaDialog(activity, "YOUR_CAPTCHA_APP_ID", callback);
    }

    public static void showSecondaryCaptcha(final Activity activity, final CaptchaCallback callback) {
        showCaptchaDialog(activity, "YOUR_SECONDARY_CAPTCHA_APP_ID", callback);
    }
}
