/*
 * Keeps per-user switches for notices and mute, both true when unset, in a BaseSp store created
 * with a user id. getInstance() takes that id from the uid held in UserInfoSp.
 */
package com.bramelix.yingsi.core.sp;

import android.content.Context;

import com.bramelix.yingsi.App;

import unnamed.BaseSp;

/**
 * 个人设置SP
 */

public class UserSettingsSp extends BaseSp {
    private static final String KEY_NOTICE_BIN = "key_notice_btn";
    private static final String KEY_MUTE = "key_mute";

    private static UserSettingsSp sInstance;

    public static UserSettingsSp getInstance() {
        return getInstance(String.valueOf(UserInfoSp.getInstance().getUid()));
    }

    /**
     * userId is used only when the singleton is first built. Later calls return that same instance
     * whatever id they pass, until clearData drops it.
     */
    public static UserSettingsSp getInstance(String userId) {
        if (sInstance == null) {
            synchronized (UserSettingsSp.class) {
                if (sInstance == null) {
                    sInstance = new UserSettingsSp(App.getContext(), userId);
                }
            }
        }
        return sInstance;
    }

    protected UserSettingsSp(Context context, String uid) {
        super(context, uid);
    }

    public void setNoticeKey(boolean key) {
        put(KEY_NOTICE_BIN, key);
    }

    public void setMuteKey(boolean key) {
        put(KEY_MUTE, key);
    }

    public boolean isMute() {
        return getBoolean(KEY_MUTE, true);
    }

    public boolean isOpenNotice() {
        return getBoolean(KEY_NOTICE_BIN, true);
    }

    /**
     * After this, the next getInstance builds a new store for the uid in effect at that time.
     */
    public static void clearData() {
        if (sInstance != null) {
            sInstance = null;
        }
    }
}
