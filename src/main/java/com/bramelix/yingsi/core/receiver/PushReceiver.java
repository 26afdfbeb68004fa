/*
 * Receives JPush broadcasts, logs each one with its extras, and can raise a local notification for
 * custom messages. onReceive reloads userSettings, then branches on the action; every branch
 * except the custom-message one only logs. For a custom message, when notices are enabled,
 * processCustomMessage reads uId and url from the JSON extras. It shows a notification only when
 * the target uid is missing, not positive, or equal to the stored uid. Any exception in onReceive
 * is swallowed.
 */
package com.bramelix.yingsi.core.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.service.AppService;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.core.sp.UserSettingsSp;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Reassigned at the start of every onReceive before it is read.
     */
    private UserSettingsSp userSettings;

    /**
     * 打印所有的 intent extra 数据
     */
    private static String formatExtras(Bundle bundle) {
        // Each key is read with the getter for its known type: the notification id as int, the
        // connection change as boolean, and the JSON extra expanded to one line per inner key. All
        // other keys are read as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // A missing or empty JSON extra adds nothing; continue moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.log("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        // Each line shows the outer key, then the inner key and its optString
                        // value; for example, inner JSON {"uId":5} produces a line ending "[uId -
                        // 5]".
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and lines appended for earlier keys are kept.
                    Logger.log("Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for non-string values, so such entries print as
                // null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 自定义消息发给当前用户(或未指定用户)时显示通知，点击后打开消息中的url
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        Logger.log("processCustomMessage");
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (TextUtils.isEmpty(extras)) {
            Logger.log("extras is empty");
        } else {
            try {
                JSONObject extrasJson = new JSONObject(extras);
                // uid stays 0 when there is no uId, and the check below treats 0 as addressed to
                // everyone.
                int uid = 0;
                if (extrasJson.has("uId")) {
                    uid = extrasJson.getInt("uId");
                }
                int currentUid = UserInfoSp.getInstance().getUid();

                Logger.log("uid=%d, myuid=%d", uid, currentUid);
                // For example, uId 7 with stored uid 7 shows a notification, while uId 7 with
                // stored uid 9 is dropped without a log line.
                if (uid <= 0 || currentUid == uid) {
                    // The app's own scheme plus "://home" is the fallback target when url is
                    // absent or empty.
                    String home = context.getResources().getString(R.string.scheme) + "://home";

                    String url = home;
                    if (extrasJson.has("url") && !TextUtils.isEmpty(extrasJson.getString("url"))) {
                        url = extrasJson.getString("url");
                    }
                    Logger.log("url：%s", url);
                    Intent pushIntent = AppService.buildPushIntent(context, url);
                    // The PendingIntent starts a service and uses url.hashCode() as its request
                    // code with FLAG_UPDATE_CURRENT. Messages with the same url therefore share
                    // one PendingIntent, and the later intent's extras replace the earlier ones.
                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE))
                            .setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE))
                            .setTicker(bundle.getString(JPushInterface.EXTRA_TITLE))
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setSmallIcon(R.drawable.ic_notification_icon)
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentIntent(PendingIntent.getService(context, url.hashCode(),
                                    pushIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .build();
                    NotificationManager manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // The id is the current time in seconds, so each message adds a new
                    // notification, but two in the same second replace each other.
                    manager.notify((int) (System.currentTimeMillis() / 1000), notification);
                }
            } catch (JSONException e) {
                // On bad JSON the message is dropped with only a log line.
                Logger.log("Get message extra JSON error!");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // With no extras, bundle is null and formatExtras throws, so the call ends in the
            // empty catch below.
            Bundle bundle = intent.getExtras();
            Logger.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
            // The signed-in user's settings, the same file the rest of the app keys by uid.
            userSettings = UserSettingsSp.getInstance();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The registration id is only logged, not stored.
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.log("[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Logger.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // With notices off, the message is dropped before any JSON is parsed.
                if (!userSettings.isOpenNotice()) {
                    Logger.log("[MyReceiver] 没有开启消息通知: ");
                    return;
                } else {
                    Logger.log("[MyReceiver] 开启了消息通知: ");
                    processCustomMessage(context, bundle);
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.log("[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the id extra is absent.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Logger.log("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.log("[MyReceiver] 用户点击打开了通知");

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.log("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.log("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }
}
