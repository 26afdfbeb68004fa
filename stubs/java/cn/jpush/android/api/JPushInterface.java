/*
 * Stand-in for the JPush SDK (cn.jpush.android, not available): there is no push service here,
 * so the device never gets a push registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Empty: the device is not registered with a push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
