/*
 * Connects a WebView page to native sharing. Page script calls postMessage with a JSON string
 * whose "function" field selects either a share request or a right-button setup. The callback
 * names in those messages are stored. Later native events run them in the page by loading a
 * javascript: URL on the main thread. Share requests are mapped to a ShareItem and passed to
 * ShareHelper; right-button titles go to an optional OperateActivityView.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bramelix.yingsi.core.bo.ShareInfoEntity;

import org.json.JSONObject;

public class ShareBridge {

    /**
     * Receives the title the page asks for on the host's right button.
     */
    public interface OperateActivityView {

        void setRightButtonTitle(String title);
    }

    private OperateActivityView operateActivityView;
    private Activity activity;

    public OperateActivityView getOperateActivityView() {
        return operateActivityView;
    }

    private WebView webView;
    private Handler mainHandler;
    /**
     * Holds the last callback name received from the page; a new request of the same kind replaces
     * it.
     */
    private String shareCallback;
    private String rightButtonCallback;

    public static final String KEY_FUNCTION = "function";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SHARE_INFO = "shareInfo";

    public ShareBridge(Activity activity, WebView webView) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Calls a page function with no arguments, so "onRight" becomes javascript:onRight(); an empty
     * or null name is skipped. The call is posted to the main looper because JavascriptInterface
     * calls arrive on a different thread.
     */
    private void runJsFunction(final String functionName) {
        AppLog.logDebug("callJsMethod " + functionName);
        if (!TextUtils.isEmpty(functionName)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + functionName + "()");
                }
            });
        }
    }

    private void shareToPlatform(String platform, ShareInfoEntity shareInfo) {
        ShareItem shareItem = null;
        // Platform names are case-sensitive. For example, "weChatCircle" maps to WECHAT_TIMELINE,
        // and an unknown name leaves shareItem null so nothing is shared.
        switch (platform) {
            case "wechat":
                shareItem = ShareItem.WECHAT;
                break;
            case "qq":
                shareItem = ShareItem.QQ;
                break;
            case "weChatCircle":
                shareItem = ShareItem.WECHAT_TIMELINE;
                break;
            case "qZone":
                shareItem = ShareItem.QZONE;
                break;
            case "weiBo":
                shareItem = ShareItem.WEIBO;
                break;
        }
        if (shareItem != null) {
            ShareHelper.shareWebPage(activity, shareItem, shareInfo);
        }
    }

    private void handleShareRequest(JSONObject msgBody) {
        if (msgBody != null) {
            shareCallback = msgBody.optString(KEY_CALLBACK);
            // params and shareInfo must be present: optJSONObject returns null otherwise, the
            // calls below then throw, and postMessage's catch handles it.
            JSONObject params = msgBody.optJSONObject(KEY_PARAMS);
            String platform = params.optString(KEY_PLATFORM);
            JSONObject shareInfoJson = params.optJSONObject(KEY_SHARE_INFO);
            String title = shareInfoJson.optString("title");
            String text = shareInfoJson.optString("text");
            String url = shareInfoJson.optString("url");
            String image = shareInfoJson.optString("image");
            shareInfoJson.optString("inviteCode");
            AppLog.logError("platform = " + platform + ", title = " + title);
            ShareInfoEntity shareInfo = new ShareInfoEntity();
            shareInfo.setTitle(title);
            shareInfo.setText(text);
            shareInfo.setUrl(url);
            shareInfo.setImage(image);
            shareToPlatform(platform, shareInfo);
        }
    }

    public void onClickRightButton() {
        runJsFunction(rightButtonCallback);
    }

    /**
     * Calls the stored share callback with the argument true, so "cb" becomes javascript:cb(true).
     */
    public void onShareSuccess() {
        AppLog.logDebug("onShareSuccess: " + shareCallback);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + shareCallback + "(true)");
            }
        });
    }

    /**
     * Entry point exposed to page script, expecting for example
     * {"function":"share","callback":"cb","params":{...}}. Unknown functions are ignored, and
     * malformed JSON or any thrown exception is only logged.
     */
    @JavascriptInterface
    public void postMessage(String body) {
        AppLog.logDebug("body : " + body);

        try {
            JSONObject msgBody = new JSONObject(body);
            String function = msgBody.optString(KEY_FUNCTION);
            AppLog.logDebug("function " + function);
            switch (function) {
                case "share":
                    handleShareRequest(msgBody);
                    break;
                case "setRightButton":
                    setRightButton(msgBody);
                    break;
            }

        } catch (Exception e) {
            AppLog.logError("e = " + e);
        }
    }

    /**
     * Stores the callback that onClickRightButton runs later and forwards params.title. If no
     * OperateActivityView is set, the title is dropped.
     */
    public void setRightButton(JSONObject msgBody) {
        if (msgBody != null) {
            rightButtonCallback = msgBody.optString(KEY_CALLBACK);
            JSONObject params = msgBody.optJSONObject(KEY_PARAMS);
            String title = params.optString("title");
            AppLog.logNoOp("title = " + title);
            if (operateActivityView != null) {
                operateActivityView.setRightButtonTitle(title);
            }
        }
    }

    public void setmOperateActivityView(OperateActivityView operateActivityView) {
        this.operateActivityView = operateActivityView;
    }
}
