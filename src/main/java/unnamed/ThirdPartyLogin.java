/*
 * Runs a third-party authorization for WEIXIN, QQ or WEIBO and turns the result into a
 * PlatformEntity for the caller. On auth success it parses optional pf and unionid values from the
 * SDK's data JSON. It then fetches the user's profile through OauthUserInfoApi and attaches it as
 * the entity's info. An error from either step reaches the callback as an Exception carrying the
 * message.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bramelix.yingsi.core.bo.PlatformEntity;
import com.bramelix.yingsi.core.bo.ThirdPartUserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLogin {
    /**
     * Held for the object's lifetime and passed to both the auth and the user info calls.
     */
    private Activity activity;
    private ResponseCallback<PlatformEntity> loginCallback;

    public ThirdPartyLogin(Activity activity, ResponseCallback<PlatformEntity> callback) {
        this.activity = activity;
        this.loginCallback = callback;
    }

    /**
     * type is the numeric value stored on the entity and later sent as "type"; platform is the
     * name handed to the SDK and to OauthUserInfoApi.
     */
    private void authorize(int type, String platform) {
        ThirdPartyAuth.login(activity, platform, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                Logger.log(Thread.currentThread().getName() + " error: " + msg);
                loginCallback.onError(new Exception(msg));
            }

            @Override
            public void onSuccess(String token, String openId, long expiresIn, @Nullable String data) {
                super.onSuccess(token, openId, expiresIn, data);
                Logger.log("openid: %s", openId);
                Logger.log(Thread.currentThread().getName() + " data: " + data);
                // Both fields default to empty strings, so they stay empty when data is null, has
                // no such key, or fails to parse.
                String pf = "";
                String unionid = "";

                try {
                    // A null data is parsed as "{}", so a missing payload gives empty pf and
                    // unionid rather than an exception.
                    JSONObject object = new JSONObject(data != null ? data : "{}");
                    if (object.has("pf")) {
                        pf = object.getString("pf");
                    }
                    if (object.has("unionid")) {
                        unionid = object.getString("unionid");
                    }
                }
                catch (JSONException e) {
                    // A parse failure is only printed; login goes on with whatever values were
                    // read before the failure.
                    e.printStackTrace();
                }

                final PlatformEntity platformEntity = new PlatformEntity(token, openId);
                platformEntity.setType(type);
                platformEntity.setPf(pf);
                platformEntity.setUnionid(unionid);

                // The entity is completed here, and the success callback fires only from this
                // listener's onSuccess.
                OauthUserInfoApi.getUserInfo(activity, platform, token, openId, new OauthUserInfoApi.UserInfoListener() {
                    @Override
                    public void onSuccess(@NonNull OauthUserInfo oauthUserInfo) {
                        ThirdPartUserInfo thirdPartUserInfo = new ThirdPartUserInfo();
                        thirdPartUserInfo.setHeadImgUrl(oauthUserInfo.headImgUrl);
                        thirdPartUserInfo.setNickName(oauthUserInfo.nickName);
                        thirdPartUserInfo.setSex(oauthUserInfo.sex);
                        thirdPartUserInfo.setUserId(oauthUserInfo.userId);
                        String json = new Gson().toJson(thirdPartUserInfo);
                        Logger.log(Thread.currentThread().getName() + " user info: " + json);

                        platformEntity.setInfo(thirdPartUserInfo);
                        // Success reports code 0 and an empty message, since there is no server
                        // response at this stage.
                        loginCallback.onSuccess(0, "", platformEntity);
                    }

                    @Override
                    public void onError(String s) {
                        Logger.log(Thread.currentThread().getName() + " user info error: " + s);
                        // A profile fetch failure fails the whole login, even though authorization
                        // itself succeeded.
                        loginCallback.onError(new Exception(s));
                    }

                });
            }
        });
    }

    public void loginWithWeixin() {
        // Each loginWith method pairs a fixed type number with its platform name.
        authorize(1, "WEIXIN");
    }

    public void loginWithQq() {
        authorize(2, "QQ");
    }

    public void loginWithWeibo() {
        authorize(3, "WEIBO");
    }

}
