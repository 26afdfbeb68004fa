/*
 * Stand-in for the sign-in kit's profile request (com.liulishuo.share login, not available): the
 * test identity of ThirdPartyAuth has a fixed profile: nickname "<platform>测试用户", no avatar,
 * sex "0" and the openId as user id. It is answered at once.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

public class OauthUserInfoApi {

    public interface UserInfoListener {

        void onSuccess(@NonNull OauthUserInfo userInfo);

        void onError(String msg);
    }

    public static void getUserInfo(Activity activity, String platform, String token, String openId,
                                   UserInfoListener listener) {
        OauthUserInfo info = new OauthUserInfo();
        info.headImgUrl = "";
        info.nickName = platform + "测试用户";
        info.sex = "0";
        info.userId = openId;
        listener.onSuccess(info);
    }
}
