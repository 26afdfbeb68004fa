/*
 * Stand-in for the WeChat/QQ/Weibo sign-in kit (com.liulishuo.share login, not available): no
 * platform app can be reached here, so a plain dialog asks the user to sign in with the
 * platform's fixed test identity. Confirming answers onSuccess with token "test-token-<platform>",
 * openId "test-openid-<platform>", 7200 s and data {"pf":"<platform>","unionid":"test-unionid-<platform>"};
 * cancelling answers onError.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

public class ThirdPartyAuth {

    public abstract static class AuthListener {

        public void onSuccess(String token, String openId, long expiresIn, @Nullable String data) {
        }

        public void onError(String msg) {
        }
    }

    public static void login(Activity activity, final String platform, final AuthListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("使用" + platform + "测试账号登录？")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess("test-token-" + platform, "test-openid-" + platform, 7200,
                                "{\"pf\":\"" + platform + "\",\"unionid\":\"test-unionid-" + platform + "\"}");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onError("授权已取消");
                    }
                })
                .show();
    }
}
