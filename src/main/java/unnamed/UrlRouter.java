/*
 * Routes in-app links and opens config-driven web pages. navigateToUrl sends any URL starting with
 * http to BrowserActivity, and URLs starting with the app's scheme resource to handleAppScheme.
 * handleAppScheme picks a screen from the URI authority and reads parameters from a JSON string in
 * the "_json_" query parameter. The privacy and registration agreement links come from
 * SystemConfigSp; when one is empty, fetchSystemConfig is triggered instead, guarded by two shared
 * static flags so that only one fetch runs and a loaded config is not fetched again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.SystemConfigEntity;
import com.bramelix.yingsi.core.events.SystemConfigUpdateEvent;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL 处理工具类
 */

public class UrlRouter {

    /**
     * Set only after a non-null config is saved. Once true, fetchSystemConfig does nothing until
     * refreshSystemConfig resets it.
     */
    private static boolean configLoaded = false;
    /**
     * True while a request is in flight, so repeated calls during a fetch add no second request.
     */
    private static boolean configLoading = false;

    /**
     * Resets only the loaded flag; if a fetch is already running, the following fetchSystemConfig
     * still returns early.
     */
    public static void refreshSystemConfig() {
        configLoaded = false;
        fetchSystemConfig();
    }

    public static void fetchSystemConfig() {
        // For example, two taps on the privacy link with an empty URL send just one request,
        // because the second tap sees configLoading as true.
        if (configLoaded || configLoading) {
            return;
        }
        configLoading = true;
        ActivityUiHelper.request(new SimpleCallback<SystemConfigEntity>() {
            @Override
            public void onSuccess(int code, String msg, SystemConfigEntity configEntity) {
                super.onSuccess(code, msg, configEntity);
                // Loading is cleared before the null check. A null config leaves configLoaded
                // false, so the next call retries.
                configLoading = false;
                if (configEntity != null) {
                    configLoaded = true;
                    // The config is stored before SystemConfigUpdateEvent is posted, so the config
                    // is already saved when the event goes out.
                    SystemConfigSp.getInstance().updateSystemConfig(configEntity);
                    EventBusHelper.post(new SystemConfigUpdateEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error only the loading flag is cleared, which allows a later retry.
                configLoading = false;
            }
        });
    }

    //   App Scheme 处理
    public static void handleAppScheme(Activity context, Uri uri) {

        Logger.log("appSchemeNavTo: " + uri.toString());

        String authority = uri.getAuthority();
        String json = uri.getQueryParameter("_json_");
        Logger.log("app scheme: authority=%s; json=%s", authority, json);
        // A missing "_json_" becomes "", which makes the JSONObject constructor throw. Routes that
        // need parameters then do nothing, and routes that don't need them are unaffected.
        if (json == null) json = "";

        // Authorities are compared exactly; an unknown authority falls through every branch and
        // nothing opens.
        if (TextUtils.equals(authority, "me")) {
            //  "我" tab 页
            MainActivity.startOnTab(context, 3);
        }
        else if (TextUtils.equals(authority, "discover")) {
            //  发现 tab 页
            MainActivity.startOnTab(context, 1);
        }
        else if (TextUtils.equals(authority, "notices")) {
            //  消息 tab 第 0 页
            MainActivity.startOnTabPage(context, 2, 0);
        }
        else if (TextUtils.equals(authority, "topics_hot")) {
            //  热门话题
            MainActivity.startOnTabPage(context, 0, 0);
        }
        else if (TextUtils.equals(authority, "topics_follow")) {
            //  关注话题
            MainActivity.startOnTabPage(context, 0, 1);
        }
        else if (TextUtils.equals(authority, "user")) {
            //  个人主页
            if (LoginHelper.isLoggedIn()) {
                // getInt throws when "uId" is missing, so the page opens only when uId is present
                // and positive; otherwise nothing happens.
                int uId = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    uId = jsonObject.getInt("uId");
                    if (uId > 0) {
                        PersonalHomepageDetailsActivity.start(context, uId);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (TextUtils.equals(authority, "topic")) {
            //  话题详情
            if (LoginHelper.isLoggedIn()) {
                int cId = 0;
                int cmId = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt and getString throw when a key is missing, so "cId", "cmId" and
                    // "mediaKey" must all be present for the launch to be considered.
                    cId = jsonObject.getInt("cId");
                    cmId = jsonObject.getInt("cmId");

                    String mediaKey = jsonObject.getString("mediaKey");
                    Logger.log("mediaKey: " + mediaKey + " : " + cId + " : " + cmId);
                    // && binds tighter than ||, so this opens when mediaKey is non-empty, or when
                    // both ids are positive. For example, an empty mediaKey with cId 5 and cmId 0
                    // opens nothing.
                    if (!TextUtils.isEmpty(mediaKey) || cId > 0 && cmId > 0) {
                        TopicDetailsActivity.launch(context, cId, mediaKey, cmId);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (TextUtils.equals(authority, "statuses")) {
            //  消息 tab 第 1 页
            MainActivity.startOnTabPage(context, 2, 1);
        }
        else if (TextUtils.equals(authority, "topics_review")) {
            //  消息 tab 第 2 页
            MainActivity.startOnTabPage(context, 2, 2);
        }
        else if (TextUtils.equals(authority, "withdraw")) {
            // 提现页面，type 为 redpocket 时提现到红包
            if (LoginHelper.isLoggedIn()) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // "type" must be present. Only the exact value "redpocket" passes true, and
                    // any other value passes false.
                    String type = jsonObject.getString("type");
                    TaskWithdrawalActivity.launch(context, TextUtils.equals("redpocket", type));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (TextUtils.equals(authority, "wallet")) {
            // 任务列表页面
            if (LoginHelper.isLoggedIn()) {
                // Like the other parameterised routes, this one is skipped silently when the user
                // is not logged in.
                TaskListActivity.start(context);
            }
        }
    }

    /**
     * Null or empty input returns at once, before logging.
     */
    public static void navigateToUrl(Activity context, String urlNavTo) {
        if (TextUtils.isEmpty(urlNavTo)) {
            return;
        }

        Logger.log("urlNavTo: %s", urlNavTo);

        if (isHttpUrl(urlNavTo)) {
            BrowserActivity.start(context, urlNavTo);
        }
        else if (isAppScheme((Context) context, urlNavTo)) {
            handleAppScheme(context, Uri.parse(urlNavTo));
        }
        else {
            Logger.log("unknow urlNavTo: %s", urlNavTo);
        }
    }

    public static void openPrivacyPolicy(Context context) {
        String url = SystemConfigSp.getInstance().getUrlPrivacy();
        if (!TextUtils.isEmpty(url)) {
            BrowserActivity.start(context, url);
        } else {
            // When the URL is empty, nothing opens for this tap; the fetch only fills the config
            // for a later attempt.
            fetchSystemConfig();
        }
    }

    public static void openRegAgreement(Context context) {
        String url = SystemConfigSp.getInstance().getUrlRegAgreement();
        if (!TextUtils.isEmpty(url)) {
            BrowserActivity.start(context, url);
        } else {
            fetchSystemConfig();
        }
    }

    public static boolean isAppScheme(Context context, String url) {
        // This is a case-sensitive prefix check against the string resource R.string.scheme.
        return url.startsWith(context.getResources().getString(R.string.scheme));
    }
    public static boolean isHttpUrl(String url) {
        return url.toLowerCase().startsWith("http");
    }

}
