/*
 * Derives ore-related figures and display strings from the ore price and rate in SystemConfigSp
 * and the logged-in user's balances in LoginSp. It also runs a "WEIXIN" login that combines
 * third-party auth with a profile fetch. The numeric helpers read the preferences on every call,
 * so results follow the latest stored values. The exchange, rate and description helpers treat a
 * stored ore price of exactly 0 as unconfigured.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bramelix.yingsi.core.bo.PlatformEntity;
import com.bramelix.yingsi.core.bo.ThirdPartUserInfo;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关矿石的帮助方法。
 */

public class OreHelper {
    /**
     * 用户可兑换矿石数量
     * 金额 = 矿石价格*当前登陆用户余额*100 + rmb
     * 矿石价格为0时返回0
     */
    public static int getExchangeableAmount() {
        SystemConfigSp systemConfigSp = SystemConfigSp.getInstance();
        LoginSp loginSp = LoginSp.getInstance();

        float orePrice = systemConfigSp.getOrePrice();
        if (Float.compare(orePrice, 0) == 0) {
            // 未配置矿石价格
            return 0;
        }

        // Example: price 0.5, money 500 and rmb 3 give (int)(0.5 * 50000 + 3) = 25003. The cast
        // truncates any fraction toward zero.
        return (int) (orePrice * (loginSp.getMoney() * 100) + loginSp.getRmb());
    }

    public static void loginWithWeixin(final Activity activity, final ResponseCallback<PlatformEntity> callback) {
        ThirdPartyAuth.login(activity, "WEIXIN", new ThirdPartyAuth.AuthListener() {
            @Override
            public void onSuccess(final String token, final String openId, long expireAt, @Nullable String data) {
                super.onSuccess(token, openId, expireAt, data);
                Logger.log("openid: %s", openId);
                Logger.log(Thread.currentThread().getName() + " data: " + data);
                String pf = "";
                String unionId = "";

                JSONObject jsonObject;
                try {
                    // Extras arrive as an optional JSON string. Missing or unparsable data leaves
                    // pf and unionId empty rather than failing the login.
                    jsonObject = new JSONObject(data == null ? "{}" : data);
                    if (jsonObject.has("pf")) {
                        pf = jsonObject.getString("pf");
                    }

                    if (jsonObject.has("unionid")) {
                        unionId = jsonObject.getString("unionid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The entity is completed in two stages: token, openId, pf and unionid now, and
                // the profile once getUserInfo answers. callback.onSuccess fires only then, with
                // code 0 and an empty message.
                final PlatformEntity entity = new PlatformEntity(token, openId);
                entity.setPf(pf);
                entity.setUnionid(unionId);

                OauthUserInfoApi.getUserInfo(activity, "WEIXIN", token, openId, new OauthUserInfoApi.UserInfoListener() {
                    @Override
                    public void onSuccess(@NonNull OauthUserInfo weiUserInfo) {
                        ThirdPartUserInfo info = new ThirdPartUserInfo();
                        info.setHeadImgUrl(weiUserInfo.headImgUrl);
                        info.setNickName(weiUserInfo.nickName);
                        info.setSex(weiUserInfo.sex);
                        info.setUserId(weiUserInfo.userId);

                        String json = new Gson().toJson(info);
                        Logger.log(Thread.currentThread().getName() + " user info: " + json);
                        entity.setInfo(info);
                        callback.onSuccess(0, "", entity);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(new Exception(errorMsg));
                    }
                });
            }

            // Auth errors and profile errors both reach callback.onError, each wrapped in a plain
            // Exception carrying the message string.
            @Override
            public void onError(String data) {
                super.onError(data);
                Logger.log(Thread.currentThread().getName() + " error: " + data);
                callback.onError(new Exception(data));
            }
        });
    }

    /**
     * 用户可兑换矿石数量（不带单位）
     */
    public static int getOreValueInCents() {
        LoginSp loginSp = LoginSp.getInstance();
        SystemConfigSp systemConfigSp = SystemConfigSp.getInstance();

        float orePrice = systemConfigSp.getOrePrice();

        // Unlike getExchangeableAmount, this leaves out rmb and has no zero-price branch; for
        // example, money 500 at price 0.5 gives 25000.
        return (int) (loginSp.getMoney() * orePrice * 100);
    }

    /**
     * 提现比例
     */
    public static String getOreRateText() {
        float orePrice = getOrePrice();

        String oreRate;

        if (Float.compare(orePrice, 0) == 0) {
            // 未配置矿石价格
            oreRate = "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.000");
            SystemConfigSp systemConfigSp = SystemConfigSp.getInstance();
            // Example: price 0.5 and rate 0.1 give 1000 * 0.1 / (0.5 - 0.1) = 250, formatted with
            // three decimals as "250.000".
            float ore = 1000 * systemConfigSp.getOreRate();
            float balance = orePrice - systemConfigSp.getOreRate();
            oreRate = decimalFormat.format(ore / balance);
        }


        return oreRate;
    }

    /**
     * 提现比例地址
     */
    public static String getOreRateUrl() {
        SystemConfigSp systemConfigSp = SystemConfigSp.getInstance();
        return systemConfigSp.getOreRateUrl();
    }

    public static int getOreCount() {
        LoginSp loginSp = LoginSp.getInstance();
        return loginSp.getMoney();
    }

    public static int getRmb() {
        LoginSp loginSp = LoginSp.getInstance();
        return loginSp.getRmb();
    }

    public static float getOrePrice() {
        SystemConfigSp systemConfigSp = SystemConfigSp.getInstance();
        return systemConfigSp.getOrePrice();
    }

    /**
     * 矿石价格是否为0
     */
    public static boolean isOrePriceZero() {
        return Float.compare(getOrePrice(), 0) == 0;
    }

    /**
     * 矿石描述
     */
    public static String getOreDescription() {
        float orePrice = getOrePrice();

        String oreDescription;

        if (Float.compare(orePrice, 0) != 0) {
            // 去掉末尾多余的0
            DecimalFormat decimalFormat = new DecimalFormat("0.00000");
            String format = decimalFormat.format(1000 * orePrice);
            int len = format.length();
            for (int i = len - 1; i >= 0; i--) {
                if (format.charAt(i) != '0') {
                    len = format.charAt(i) == '.' ? i : i + 1;
                    break;
                }
            }
            oreDescription = String.format("1000矿石≈%s元", format.substring(0, len));
        } else {
            // 未配置矿石价格
            oreDescription = "1000矿石≈0.0元";
        }

        return oreDescription;
    }

}
