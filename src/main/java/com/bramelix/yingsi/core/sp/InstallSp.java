/*
 * Singleton store for values kept across sessions: a generated device id, API, map and update
 * hosts, login phone, stored version code and three dialog-tip flags. Each getter supplies a
 * built-in default when its key is unset, so callers never test for absence. The tip flags default
 * to true, so each tip shows until a setter stores false.
 */
package com.bramelix.yingsi.core.sp;

import android.text.TextUtils;

import com.bramelix.yingsi.App;

import java.util.UUID;

import unnamed.BaseSp;

/**
 * 安装之后可能是永久保持的属性
 */
public class InstallSp extends BaseSp {

    private static InstallSp sInstance = null;

    protected InstallSp() {
        super(App.getContext());
    }

    public static InstallSp getInstance() {
        // Same double-checked creation as the other stores; the lock is this class.
        if (null == sInstance) {
            synchronized (InstallSp.class) {
                if (null == sInstance) {
                    sInstance = new InstallSp();
                }
            }
        }
        return sInstance;
    }

    // KEY
    private static final String KET_AD_CODE = "ad_code";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_host_url = "host_url";
    private static final String KEY_AGORA = "agora";
    private static final String KEY_PK_TIP = "pk_tip";
    private static final String KEY_NO_TICKET_TIPS = "no_ticket_tips";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_LOGIN_PHONE = "login_phone";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_MAP_URL = "map_url";

    public String getLoginPhone() {
        return getString(KEY_LOGIN_PHONE, "");
    }

    /**
     * 登录手机
     */
    public void setLoginPhone(String loginPhone) {
        put(KEY_LOGIN_PHONE, loginPhone);
    }

    public void putAdCode(String adCode) {
        put(KET_AD_CODE, adCode);
    }

    public void setHostUrl(String hostUrl) {
        put(KEY_host_url, hostUrl);
    }

    public void setCancelPkTip(boolean flag) {
        put(KEY_PK_TIP, flag);
    }

    public void setShowNoTicketDialog(boolean isDialog) {
        put(KEY_NO_TICKET_TIPS, isDialog);
    }


    public void setTicketShowDialog(boolean isDialog) {
        put(KEY_TICKET, isDialog);
    }

    public void setVersionCode(int versionCode) {
        put(KEY_VERSION_CODE, versionCode);
    }

    public String getAdCode() {
        return getString(KET_AD_CODE, "");
    }

    public String getDevId() {
        // The id is created on first read as an uppercased random UUID and stored at once. Later
        // reads return the same value until the store is cleared.
        String devid = getString(KEY_DEVID, "");
        if (TextUtils.isEmpty(devid)) {
            devid = UUID.randomUUID().toString().toUpperCase();
            put(KEY_DEVID, devid);
        }
        return devid;
    }

    public String getHostUrl() {
        // Falls back to the built-in release host until setHostUrl stores another.
        return getString(KEY_host_url, "https://api.example/");
    }

    /**
     * The map web API's host (place search, reverse geocoder); a start or test points it at the
     * backend replacement.
     */
    public String getMapUrl() {
        return getString(KEY_MAP_URL, "http://api.map.baidu.com");
    }

    public void setMapUrl(String mapUrl) {
        put(KEY_MAP_URL, mapUrl);
    }

    /**
     * Defaults to true: the PK tip shows until setCancelPkTip(false) is called.
     */
    public boolean showCancelPkTip() {
        return getBoolean(KEY_PK_TIP, true);
    }

    public boolean isShowNoTicketDialog() {
        return getBoolean(KEY_NO_TICKET_TIPS, true);
    }

    public boolean getTicketShowDialog() {
        return getBoolean(KEY_TICKET, true);
    }

    public int getVersionCode() {
        // Defaults to 1 when no version code has been stored.
        return getInt(KEY_VERSION_CODE, 1);
    }

    /**
     * Settings that point the fixed hosts the code names elsewhere (e.g. at a local server): the
     * update check's address and the two hosts the debug screen switches between.
     */
    public static final String KEY_UPDATE_URL = "update_url";
    public static final String KEY_RELEASE_HOST_URL = "release_host_url";
    public static final String KEY_DEV_HOST_URL = "dev_host_url";

    public String getUpdateUrl() {
        return getString(KEY_UPDATE_URL, "https://api.example/comm/version/check");
    }

    public String getReleaseHostUrl() {
        return getString(KEY_RELEASE_HOST_URL, "https://api.example/");
    }

    public String getDevHostUrl() {
        return getString(KEY_DEV_HOST_URL, "https://dev-api.example/");
    }
}
