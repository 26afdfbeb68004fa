/*
 * Keeps the signed-in user's profile and several app-level values in the key-value store that
 * BaseSp provides, through one lazily created instance. saveUserInfo splits a UserInfoEntity into
 * separate keys, and getUserInfo builds one back from them. The stat object is stored as a Gson
 * JSON string and also held in mUserInfoStat after its first read or write. To keep memory and
 * storage in step, change it only through setUserInfoStat. Punch-card time, address, express and
 * system-config values are single-key reads and writes.
 */
package com.bramelix.yingsi.core.sp;

import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.UserInfoExtEntity;
import com.bramelix.yingsi.core.bo.UserInfoStatEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BaseSp;
import unnamed.Logger;

public class UserInfoSp extends BaseSp {
    /**
     * These strings are the storage keys. Renaming one leaves values saved under the old name
     * unread, and the matching getter then returns its default.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_IDNUM = "idnum";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_MONEY = "money";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_REG_TYPE = "reg_type";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_BIRTHDAY = "key_birthday";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_MSG_UNREAD_NUM = "msg_unread_num";
    public static final String KEY_FIRST_LOGIN = "first_login";
    public static final String KEY_SWITCH_MESSAGE = "switch_message";
    public static final String KEY_PUNCH_CARD_ADD_TIME = "punch_card_add_time";
    public static final String KEY_WEIXIN_APPID = "weixin_appid";
    public static final String KEY_USER_INVITE_CODE = "key_invite_code";
    public static final String KEY_USER_INFO_STAT = "user_info_stat";
    public static final String KEY_SAVE_PROVINCE = "key_save_province";
    public static final String KEY_SAVE_CITY = "key_save_city";
    public static final String KEY_SAVE_COUNTY = "key_save_county";
    public static final String KEY_DEFAULT_EXPRESS = "key_defalut_express";
    public static final String KEY_SYSTEM_CONFIG = "key_system_config";

    /**
     * Created lazily by getInstance and never reset by this class, so every caller shares one
     * store and one stat cache.
     */
    private static UserInfoSp sInstance;

    public static UserInfoSp getInstance() {
        if (sInstance == null) {
            synchronized (UserInfoSp.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoSp();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parsed stat held in memory. Once it is set, getUserInfoStat returns it without reading
     * storage, so a write to KEY_USER_INFO_STAT that bypasses setUserInfoStat would leave this
     * copy stale.
     */
    private UserInfoStatEntity mUserInfoStat;

    /**
     * Binds the store to App.getContext(), so the application context must be ready before the
     * first getInstance call.
     */
    protected UserInfoSp() {
        super(App.getContext());
    }

    public int getUid() {
        return getInt(KEY_UID, 0);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME, "");
    }

    public String getIdnum() {
        return getString(KEY_IDNUM, "");
    }

    public String getAvatar() {
        return getString(KEY_AVATAR, "");
    }

    public long getMoney() {
        return getLong(KEY_MONEY, 0);
    }

    public String getPhone() {
        return getString(KEY_PHONE, "");
    }

    public int getRegType() {
        return getInt(KEY_REG_TYPE, 0);
    }

    /**
     * Passes -1 as the default, so an unset gender can be told apart from any stored non-negative
     * code.
     */
    public int getGender() {
        return getInt(KEY_GENDER, -1);
    }

    public String getBirthday() {
        return getString(KEY_BIRTHDAY, "");
    }

    public String getSignature() {
        return getString(KEY_SIGNATURE, "");
    }

    public int getMsgUnreadNum() {
        return getInt(KEY_MSG_UNREAD_NUM, 0);
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public boolean getSwitchMessage() {
        return getBoolean(KEY_SWITCH_MESSAGE, true);
    }

    public String getInviteCode() {
        return getString(KEY_USER_INVITE_CODE, "");
    }

    /**
     * Builds a fresh entity from the individual keys on each call. ext is attached only when the
     * stored phone is non-empty and parses as a long.
     */
    public UserInfoEntity getUserInfo() {
        UserInfoEntity data = new UserInfoEntity();
        data.setUId(getUid());
        data.setNickName(getNickname());
        data.setIdNum(getIdnum());
        data.setAvatar(getAvatar());
        data.setGender(getGender());
        data.setBirthDayString(getBirthday());
        data.setStat(getUserInfoStat());
        String mPhone = getPhone();
        if (!TextUtils.isEmpty(mPhone)) {
            UserInfoExtEntity ext = new UserInfoExtEntity();
            try {
                // Parsing comes first. A stored phone such as "12a" throws, the exception is
                // caught, and the result has no ext and no reg type. "13800000000" gives mobile
                // 13800000000.
                ext.setMobile(Long.parseLong(mPhone));
                ext.setRegType(getRegType());
                data.setExt(ext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public UserInfoStatEntity getUserInfoStat() {
        // Returns the cached object when there is one; storage is parsed only on a miss.
        if (mUserInfoStat != null) {
            return mUserInfoStat;
        }
        final String cacheJson = getString(KEY_USER_INFO_STAT, "");
        // A missing or empty JSON string returns null and caches nothing, so the next call checks
        // storage again.
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        // Each miss creates a new Gson and maps the JSON onto UserInfoStatEntity; the result stays
        // cached from then on.
        mUserInfoStat = new Gson().fromJson(cacheJson, UserInfoStatEntity.class);
        return mUserInfoStat;
    }

    /**
     * 判断今天是否打卡了
     */
    public boolean isPunchCardToday() {
        final long addTime = getLong(KEY_PUNCH_CARD_ADD_TIME, 0);
        Logger.log("isPunchCardToday " + addTime);
        // 0 is the default, so an unset key, or any non-positive time, counts as no punch
        // recorded.
        if (addTime <= 0) {
            return false;
        }
        // Comparing yyyy-MM-dd strings in the default time zone checks the calendar day, not a
        // 24-hour window. A punch at 23:59 checked at 00:01 the next day gives two different
        // strings, so the result is false. format accepts the Long as epoch milliseconds.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String addDateTime = sdf.format(addTime);
        final String nowDateTime = sdf.format(new Date());
        return TextUtils.equals(addDateTime, nowDateTime);
    }

    public void setUid(int mUid) {
        put(KEY_UID, mUid);
    }

    public void setNickname(String mNickname) {
        put(KEY_NICKNAME, mNickname);
    }

    public void setIdnum(String mIdnum) {
        put(KEY_IDNUM, mIdnum);
    }

    public void setAvatar(String mAvatar) {
        put(KEY_AVATAR, mAvatar);
    }

    public void setMoney(long mMoney) {
        put(KEY_MONEY, mMoney);
    }

    public void setPhone(String phone) {
        put(KEY_PHONE, phone);
    }

    public void setRegType(int type) {
        put(KEY_REG_TYPE, type);
    }

    public void setGender(int gender) {
        put(KEY_GENDER, gender);
    }

    public void setBirthday(String birthday) {
        put(KEY_BIRTHDAY, birthday);
    }

    public void setSignature(String signature) {
        put(KEY_SIGNATURE, signature);
    }

    public void setMsgUnreadNum(int mMsgUnreadNum) {
        // Writes only when the value differs from the stored one, so repeating the same count
        // causes no store write.
        if (getMsgUnreadNum() != mMsgUnreadNum) {
            put(KEY_MSG_UNREAD_NUM, mMsgUnreadNum);
        }
    }

    public void setFirstLogin(boolean mFirstLogin) {
        put(KEY_FIRST_LOGIN, mFirstLogin);
    }

    public boolean isFirstLogin() {
        // Defaults to true until setFirstLogin(false) is stored.
        return getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void setSwitchMessage(boolean mSwitchMessage) {
        put(KEY_SWITCH_MESSAGE, mSwitchMessage);
    }

    public void setPunchCardAddTime(long time) {
        put(KEY_PUNCH_CARD_ADD_TIME, time);
    }

    public void setWeiXinAppId(final String weixinAppId) {
        put(KEY_WEIXIN_APPID, weixinAppId);
    }

    public String getWeiXinAppId() {
        return getString(KEY_WEIXIN_APPID, "");
    }

    public void setInviteCode(String inviteCode) {
        put(KEY_USER_INVITE_CODE, inviteCode);
    }

    public void setUserInfoStat(UserInfoStatEntity statEntity) {
        // Null stores an empty string, which a fresh getUserInfoStat treats as no stat. The
        // in-memory copy is cleared too.
        if (statEntity == null) {
            this.mUserInfoStat = null;
            put(KEY_USER_INFO_STAT, "");
            return;
        }
        // The cache is updated before storage, so a following getUserInfoStat returns this same
        // object and does not parse the JSON.
        this.mUserInfoStat = statEntity;
        final String dataString = new Gson().toJson(statEntity);
        put(KEY_USER_INFO_STAT, dataString);
    }

    public void setDefautProvince(final String province) {
        put(KEY_SAVE_PROVINCE, province);
    }

    public void setDefautCity(final String city) {
        put(KEY_SAVE_CITY, city);
    }

    public String getDefaultProvince() {
        return getString(KEY_SAVE_PROVINCE, "");
    }

    public String getDefaultCity() {
        return getString(KEY_SAVE_CITY, "");
    }

    public void setDefautCounty(String mCounty) {
        put(KEY_SAVE_COUNTY, mCounty);
    }

    public String getDefaultCounty() {
        return getString(KEY_SAVE_COUNTY, "");
    }

    public void setUserDefaultExpressInfo(final String expressInfo) {
        put(KEY_DEFAULT_EXPRESS, expressInfo);
    }

    public String getUserDefaultExpressInfo() {
        return getString(KEY_DEFAULT_EXPRESS, "");
    }

    public void setUserSystemConfig(String data) {
        put(KEY_SYSTEM_CONFIG, data);
    }

    public String getUserSystemConfig() {
        return getString(KEY_SYSTEM_CONFIG, "");
    }

    public void saveUserInfo(UserInfoEntity userInfo) {
        // A null entity, or one with an empty idNum, writes nothing and leaves all earlier values
        // in place.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getIdNum())) {
            return;
        }
        setUid(userInfo.getUId());
        setNickname(userInfo.getNickName());
        setIdnum(userInfo.getIdNum());
        setAvatar(userInfo.getAvatar());
        setGender(userInfo.getGender());
        setBirthday(userInfo.getBirthDayString());
        setSignature(userInfo.getSignature());
        final UserInfoExtEntity mExt = userInfo.getExt();
        // When ext is null, the stored phone and reg type keep their earlier values. A mobile of 0
        // or less is stored as an empty phone, which getUserInfo then treats as having no ext.
        if (mExt != null) {
            final long mobile = mExt.getMobile();
            setPhone(mobile <= 0 ? "" : String.valueOf(mobile));
            setRegType(mExt.getRegType());
        }
        // A null stat clears both the cache and the stored JSON. The next step reads the phone
        // back through getPhone, so InstallSp receives the value just stored, or the older one
        // when ext was null.
        final UserInfoStatEntity stat = userInfo.getStat();
        setUserInfoStat(stat);
        // remember the last login phone
        InstallSp.getInstance().setLoginPhone(getPhone());
    }

}
