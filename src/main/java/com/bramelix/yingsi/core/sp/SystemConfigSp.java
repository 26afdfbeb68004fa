/*
 * Caches the server's system configuration: policy and agreement URLs, ore price and rate, cash
 * limits, two captcha switches and a lottery object. updateSystemConfig overwrites every key from
 * one entity. The typed getters read values back with defaults of empty, 0, or true for the
 * captchas. The lottery is stored as Gson JSON and parsed again on each getLottery call. That call
 * yields null when nothing is stored or the text does not parse.
 */
package com.bramelix.yingsi.core.sp;

import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.ConfigLottery;
import com.bramelix.yingsi.core.bo.SystemConfigEntity;
import com.google.gson.Gson;

import unnamed.BaseSp;

public class SystemConfigSp extends BaseSp {

    private static SystemConfigSp sInstance;

    protected SystemConfigSp() {
        super(App.getContext());
    }

    public static SystemConfigSp getInstance() {
        if (sInstance == null) {
            synchronized (SystemConfigSp.class) {
                if (sInstance == null) {
                    sInstance = new SystemConfigSp();
                }
            }
        }
        return sInstance;
    }

    private static final String KEY_urlPrivacy = "urlPrivacy";
    private static final String KEY_urlRegAgreement = "urlRegAgreement";
    private static final String KEY_orePrice = "orePrice";
    private static final String KEY_oreRate = "oreRate";
    private static final String KEY_oreRateUrl = "oreRateUrl";
    private static final String KEY_cashOreMin = "cashOreMin";
    private static final String KEY_cashOreMax = "cashOreMax";
    private static final String KEY_cashRmbMin = "cashRmbMin";
    private static final String KEY_cashRmbMax = "cashRmbMax";
    private static final String KEY_captchaReg = "captchaReg";
    private static final String KEY_captchaSignIn = "captchaSignIn";
    private static final String KEY_lottery = "lottery";

    public void putUrlPrivacy(String url) {
        put(KEY_urlPrivacy, url);
    }

    public void putUrlRegAgreement(String url) {
        put(KEY_urlRegAgreement, url);
    }

    public String getUrlPrivacy() {
        return getString(KEY_urlPrivacy, "");
    }

    public String getUrlRegAgreement() {
        return getString(KEY_urlRegAgreement, "");
    }

    /**
     * Both ore values are 0 before the first update.
     */
    public float getOrePrice() {
        return getFloat(KEY_orePrice, 0);
    }

    public float getOreRate() {
        return getFloat(KEY_oreRate, 0);
    }

    public String getOreRateUrl() {
        return getString(KEY_oreRateUrl, "");
    }

    /**
     * The four cash limits read 0 until updateSystemConfig stores them.
     */
    public int getCashOreMin() {
        return getInt(KEY_cashOreMin, 0);
    }

    public int getCashOreMax() {
        return getInt(KEY_cashOreMax, 0);
    }

    public int getCashRmbMin() {
        return getInt(KEY_cashRmbMin, 0);
    }

    public int getCashRmbMax() {
        return getInt(KEY_cashRmbMax, 0);
    }

    /**
     * Both captchas count as required (true) until a stored configuration says otherwise.
     */
    public boolean getCaptchaReg() {
        return getBoolean(KEY_captchaReg, true);
    }

    public boolean getCaptchaSignIn() {
        return getBoolean(KEY_captchaSignIn, true);
    }

    public void updateSystemConfig(SystemConfigEntity bo) {
        // Null leaves every stored value unchanged.
        if (bo == null) {
            return;
        }

        // Every key is rewritten from the entity, so empty or zero fields replace earlier values.
        put(KEY_urlPrivacy, bo.getUrlPrivacy());
        put(KEY_urlRegAgreement, bo.getUrlRegAgreement());
        put(KEY_orePrice, bo.getOrePrice());
        put(KEY_oreRate, bo.getOreRate());
        put(KEY_oreRateUrl, bo.getOreRateUrl());

        put(KEY_cashOreMin, bo.getCashOreMin());
        put(KEY_cashOreMax, bo.getCashOreMax());
        put(KEY_cashRmbMin, bo.getCashRmbMin());
        put(KEY_cashRmbMax, bo.getCashRmbMax());
        // Integer switches become booleans: 0 stores false, and any other value, such as 1 or 2,
        // stores true.
        put(KEY_captchaReg, bo.getCaptchaReg() != 0);
        put(KEY_captchaSignIn, bo.getCaptchaSignIn() != 0);

        // A missing lottery stores an empty string, so getLottery returns null rather than the
        // previous JSON.
        ConfigLottery lottery = bo.getLottery();
        if (lottery != null) {
            Gson gson = new Gson();
            put(KEY_lottery, gson.toJson(lottery));
        } else {
            put(KEY_lottery, "");
        }
    }

    public ConfigLottery getLottery() {
        ConfigLottery result = null;
        // Empty text means no lottery was stored, and null is returned at once.
        String json = getString(KEY_lottery, "");
        if (TextUtils.isEmpty(json)) {
            return result;
        }

        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, ConfigLottery.class);
        } catch (Exception e) {
            // malformed JSON yields no lottery config
        }

        return result;
    }
}
