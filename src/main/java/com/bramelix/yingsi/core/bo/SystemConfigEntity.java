/*
 * A read-only snapshot of the app's system config: the legal page urls, the ore price and rate,
 * the cash-out bounds in ore and in rmb, the captcha settings and the lottery entry.
 */
package com.bramelix.yingsi.core.bo;

/**
 * The system config (comm/system/conf).
 */
public class SystemConfigEntity {

    private String urlPrivacy;
    private String urlRegAgreement;
    private float orePrice;
    private float oreRate;
    private String oreRateUrl;
    /**
     * The cash-out bounds come in pairs: a min and max in ore, and a min and max in rmb, all whole
     * numbers.
     */
    private int cashOreMin;
    private int cashOreMax;
    private int cashRmbMin;
    private int cashRmbMax;
    /**
     * The captcha settings for registration and sign-in are kept as ints rather than booleans.
     */
    private int captchaReg;
    private int captchaSignIn;
    /**
     * The nested lottery entry; null when the config carries none.
     */
    private ConfigLottery lottery;

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public String getUrlRegAgreement() {
        return urlRegAgreement;
    }

    public float getOrePrice() {
        return orePrice;
    }

    public float getOreRate() {
        return oreRate;
    }

    public String getOreRateUrl() {
        return oreRateUrl;
    }

    public int getCashOreMin() {
        return cashOreMin;
    }

    public int getCashOreMax() {
        return cashOreMax;
    }

    public int getCashRmbMin() {
        return cashRmbMin;
    }

    public int getCashRmbMax() {
        return cashRmbMax;
    }

    public int getCaptchaReg() {
        return captchaReg;
    }

    public int getCaptchaSignIn() {
        return captchaSignIn;
    }

    public ConfigLottery getLottery() {
        return lottery;
    }
}
