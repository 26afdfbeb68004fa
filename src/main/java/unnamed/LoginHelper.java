/*
 * Static helpers for account flows: SMS codes, sign-up, password and code login, third-party
 * login, mobile change or binding, password reset, and what happens after login. Each request
 * method builds an HttpParam, calls one AccountApi endpoint, applies
 * ThreadSchedulers.computeToMain and passes HttpSubscriber's onResult or onFailure straight to the
 * caller's ResponseCallback. Each returns the Subscription so the caller can cancel it. After a
 * successful login, callers use routeAfterLogin, which either asks the user to bind a mobile
 * number, opens the profile completion page, or calls onLoginSuccess. onLoginSuccess saves state,
 * navigates, posts LoginSuccessEvent and reports device info. isLoggedIn needs both the login flag
 * and a non-empty token, and logout clears both.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.PlatformEntity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.account.Captcha;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.http.HttpParam;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.MobileBindActivity;
import com.bramelix.yingsi.ui.activitys.account.PerfectUserInfoActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import rx.Subscription;
import rx.functions.Func1;

/*
    注册、登录、修改手机号相关工具类
 */
public class LoginHelper {

    /**
     * 第三方登录
     *
     * @param platformEntity 第三方平台信息
     * @param captcha 可无
     */
    public static Subscription loginByPlatform(PlatformEntity platformEntity,
        Captcha captcha, ResponseCallback<UserInfoEntity> responseCallback) {
        // Every PlatformEntity field is sent, including the empty pf or unionid strings that
        // ThirdPartyLogin uses when the SDK gave none.
        AccountApi api = getApi();
        HttpParam.Builder builder = new HttpParam.Builder();
        builder.add("type", platformEntity.getType())
                .add("openid", platformEntity.getOpenId())
                .add("token", platformEntity.getToken())
                .add("info", platformEntity.getInfo())
                .add("pf", platformEntity.getPf())
                .add("unionid", platformEntity.getUnionid());

        // When captcha is null, the "captcha" key is left out entirely rather than sent empty.
        if (captcha != null) {
            builder.add("captcha", captcha);
        }
        // This posts to otherSignin, the same endpoint whatever the platform; the server tells
        // platforms apart by the "type" field.
        return api.otherSignin(builder.build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        // The server's code and msg are forwarded unchanged; this method adds no
                        // checks of its own, so the callback must judge the code.
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /*** 获取验证码*/
    public static Subscription sendRegisterCode(String mobile, ResponseCallback<String> responseCallback) {
        // Despite the method name, the endpoint is sendUnbindCode, and only "mobile" is sent.
        return getApi().sendUnbindCode(new HttpParam.Builder().add("mobile", mobile).build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    protected void onResult(int code, String msg, String data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 发送手机验证码
     */
    public static Subscription sendSmsCode(String mobile, Captcha captcha, ResponseCallback<String> responseCallback) {
        // Same shape as sendRegisterCode, but it targets sendSignupCode and can carry an optional
        // captcha.
        AccountApi api = getApi();
        HttpParam.Builder builder = new HttpParam.Builder();
        builder.add("mobile", mobile);
        if (captcha != null) {
            builder.add("captcha", captcha);
        }
        return api.sendSignupCode(builder.build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    protected void onResult(int code, String msg, String s) {
                        responseCallback.onSuccess(code, msg, s);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    public static Subscription requestSmsCode(String mobile, ResponseCallback<String> callback) {
        // The endpoint called is sendPasswordCode, with only "mobile" sent.
        return getApi().sendPasswordCode(new HttpParam.Builder().add("mobile", mobile).build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    protected void onResult(int code, String msg, String result) {
                        callback.onSuccess(code, msg, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });

    }

    /**
     * 发送获取验证码
     */
    public static Subscription sendBindCode(String mobile, ResponseCallback<String> responseCallback) {
        // This calls sendChangeCode. Callers must go by the endpoint here, not by this method's
        // name.
        return getApi().sendChangeCode(new HttpParam.Builder().add("mobile", mobile).build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    protected void onResult(int code, String msg, String s) {
                        responseCallback.onSuccess(code, msg, s);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    public static Subscription sendResetCode(String mobile, ResponseCallback<String> callback) {
        // This calls the sendBindCode endpoint, which is a different endpoint from the one the
        // sendBindCode helper above uses.
        return getApi().sendBindCode(new HttpParam.Builder().add("mobile", mobile).build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    protected void onResult(int code, String msg, String s) {
                        callback.onSuccess(code, msg, s);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * 手机号码密码注册
     */
    public static Subscription registerWithPassword(String mobile, String password, String verifyCode, ResponseCallback<UserInfoEntity> responseCallback) {
        // The password is passed through PasswordEncryptor before it goes into the param, so only
        // the encrypted value reaches signup.
        return getApi().signup(new HttpParam.Builder()
                .add("mobile", mobile)
                .add("password", PasswordEncryptor.encrypt(password))
                .add("verify", verifyCode)
                .build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 手机号码验证码登录
     */
    public static Subscription loginWithVerifyCode(String mobile, String verifyCode, ResponseCallback<UserInfoEntity> responseCallback) {
        // Logging in by code goes through the bindAccount endpoint, with only "mobile" and
        // "verify" sent.
        return getApi().bindAccount(new HttpParam.Builder()
                .add("mobile", mobile)
                .add("verify", verifyCode)
                .build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 手机号码密码登录
     *
     * @param captcha 可无
     */
    public static Subscription loginByPassword(String mobile, String passowrd, Captcha captcha, ResponseCallback<UserInfoEntity> responseCallback) {
        AccountApi api = getApi();
        HttpParam.Builder builder = new HttpParam.Builder();
        builder.add("mobile", mobile);
        // The password is encrypted the same way as in registerWithPassword and resetPassword, so
        // the server receives one consistent form.
        builder.add("password", PasswordEncryptor.encrypt(passowrd));

        if (captcha != null) {
            builder.add("captcha", captcha);
        }
        return api.signin(builder.build())
                .map(new Func1<HttpResult<UserInfoEntity>, HttpResult<UserInfoEntity>>() {
                    @Override
                    public HttpResult<UserInfoEntity> call(HttpResult<UserInfoEntity> result) {
                        return result;
                    }
                })
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 修改手机号 by 短信验证码
     */
    public static Subscription changeMobileWithCode(String mobile, String verifyCode, ResponseCallback<UserInfoEntity> responseCallback) {
        // This targets changeAccount with the new mobile number and its SMS code.
        return getApi().changeAccount(new HttpParam.Builder()
                .add("mobile", mobile)
                .add("verify", verifyCode)
                .build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 重置密码
     */
    public static Subscription resetPassword(String mobile, String password, String verifyCode, ResponseCallback<UserInfoEntity> responseCallback) {
        // The new password is encrypted before sending, like the other password fields.
        return getApi().resetPassword(new HttpParam.Builder()
                .add("mobile", mobile)
                .add("password", PasswordEncryptor.encrypt(password))
                .add("verify", verifyCode)
                .build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * 绑定手机号码
     */
    public static Subscription bindMobileWithCode(String mobile, String verifyCode, ResponseCallback<UserInfoEntity> responseCallback) {
        // Binding a mobile number goes through the unbindAccount endpoint.
        return getApi().unbindAccount(new HttpParam.Builder()
                .add("mobile", mobile)
                .add("verify", verifyCode)
                .build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String msg, UserInfoEntity data) {
                        responseCallback.onSuccess(code, msg, data);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        responseCallback.onError(e);
                    }
                });
    }

    /**
     * The API is looked up from the ApiClient singleton on every call; nothing is cached here.
     */
    public static AccountApi getApi() {
        return ApiClient.getInstance().getAccountApi();
    }

    /**
     * 处理退出登录
     */
    public static void logout(AppCompatActivity activity) {
        // Clearing either the flag or the token is enough to make isLoggedIn false; both are
        // cleared here.
        LoginSp.getInstance().setLogin(false);
        LoginSp.getInstance().setToken("");
        UserInfoSp.getInstance().clear();
    }

    public static void handleLogin(AppCompatActivity activity, UserInfoEntity userInfoEntity) {
        // Always passes isPerfect as false, so this path never opens PerfectUserInfoActivity.
        routeAfterLogin(activity, userInfoEntity, false);
    }

    /**
     * 登录后跳转页面
     */
    public static void routeAfterLogin(AppCompatActivity activity, UserInfoEntity entity, boolean isPerfect) {
        // A null ext, or a mobile value of 0 or less, counts as no bound number. For example, ext
        // present with mobile 0 goes to MobileBindActivity and saves no login state.
        if (entity.getExt() != null && entity.getExt().getMobile() > 0) {
            // 已经绑定手机号码
            if (isPerfect) {
                // 完善资料页面
                PerfectUserInfoActivity.start(activity, entity);
                // The current screen is finished after starting the profile page, so Back does not
                // return to it.
                activity.finish();
            }
            else {
                ToastUtil.show(activity, "登录成功");
                // The toast appears before any navigation, and onLoginSuccess is reached only when
                // a mobile number is bound and isPerfect is false.
                onLoginSuccess(activity, entity);
            }
        }
        else {
            // 没有绑定手机号码
            MobileBindActivity.launchWithUserInfo(activity, entity);
        }
    }

    /**
     * 登录成功处理
     */
    public static void onLoginSuccess(AppCompatActivity activity, UserInfoEntity entity) {
        // State is saved first, so the user info is already stored before navigation starts and
        // before LoginSuccessEvent is posted.
        saveLoginState(entity);
        // From LoginActivity, finishing returns to whatever screen launched the login. From any
        // other activity, MainActivity is started and the current activity is left open.
        if (activity instanceof LoginActivity) {
            activity.finish();
        }
        else {
            MainActivity.start((Context) activity);
        }

        EventBusHelper.post(new LoginSuccessEvent());

        //  上传设备信息
        UserInfoApi.reportDeviceInfo();
    }

    /**
     * 用户保存自己登录状态
     */
    public static void saveLoginState(UserInfoEntity entity) {
        // Only user info and the login flag are written here, not the token. isLoggedIn still
        // needs a non-empty token stored elsewhere.
        UserInfoSp.getInstance().saveUserInfo(entity);
        LoginSp.getInstance().setLogin(true);
    }

    /**
     * 当前是否已经登录：登录标记为真且token不为空
     */
    public static boolean isLoggedIn() {
        return isLoggedIn(App.getContext());
    }

    public static boolean isLoggedIn(Context context) {
        LoginSp sp = LoginSp.getInstance();
        // Only whether a token is present is logged, never the token itself.
        Logger.log("hasToken=" + !TextUtils.isEmpty(sp.getToken()) + ", islogin=" + sp.isLogin());
        // Both must hold. For example, a login flag of true with an empty token returns false.
        return sp.isLogin() && !TextUtils.isEmpty(sp.getToken());
    }
}
