/*
 * Singleton store for three unread counters (notices, status and yingsi), each defaulting to 0.
 * clearData only drops the cached instance so the next getInstance builds a new one.
 */
package com.bramelix.yingsi.core.sp;

import android.content.Context;

import com.bramelix.yingsi.App;

import unnamed.BaseSp;

public class MessageUnreadSp extends BaseSp {

    private static MessageUnreadSp sInstance = null;

    protected MessageUnreadSp(Context context) {
        super(context);
    }

    public static MessageUnreadSp getInstance() {
        if (null == sInstance) {
            synchronized (UserSettingsSp.class) {
                if (null == sInstance) {
                    sInstance = new MessageUnreadSp(App.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes no stored count; only the cached object is discarded.
     */
    public static void clearData() {
        if (null != sInstance) {
            sInstance = null;
        }
    }

    private static final String KEY_NOTICES_NUMBER = "key_notices_number";
    private static final String KEY_STATUS_NUMBER = "key_status_number";
    private static final String KEY_YINGSI_NUMBER = "key_yingsi_number";

    public int getNoticesNumber() {
        return getInt(KEY_NOTICES_NUMBER, 0);
    }

    public void setNoticesNumber(int number) {
        put(KEY_NOTICES_NUMBER, number);
    }

    public int getStatusNumber() {
        return getInt(KEY_STATUS_NUMBER, 0);
    }

    public void setStatusNumber(int number) {
        put(KEY_STATUS_NUMBER, number);
    }

    public int getYingSiNumber() {
        return getInt(KEY_YINGSI_NUMBER, 0);
    }

    public void setYingSiNumber(int number) {
        put(KEY_YINGSI_NUMBER, number);
    }

    /**
     * Writes the three counts through their setters in the order notices, status, yingsi.
     */
    public void setNumber(int noticesNumber, int statusNumber, int yinsiNum) {
        setNoticesNumber(noticesNumber);
        setStatusNumber(statusNumber);
        setYingSiNumber(yinsiNum);
    }

}
