/*
 * Stand-in for the Tencent captcha SDK's verify listener (com.tencent.captchasdk, not available):
 * receives the captcha result as JSON: {"ret":0,"ticket":...,"randstr":...} when verified,
 * {"ret":-1001} when the user closed the captcha.
 */
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    void onVerifyCallback(JSONObject jsonResult);
}
