/*
 * Part of the backend replacement (see Backend): accounts — SMS codes, sign-up, sign-in (phone or
 * third party), password reset, and binding, changing or unbinding a phone number.
 */
package backend;

import com.google.gson.JsonObject;

/**
 * Registers the account handlers on the Backend; all of them work on the shared in-memory State.
 * Each phone flow takes two calls. A "/code" call checks who already owns the mobile and issues a
 * code under a purpose. The matching action call then passes that code through checkCode, which
 * looks it up under "purpose:mobile", rejects a wrong or expired value and removes it once used,
 * before the user is changed. Sign-up and both sign-ins return the user's JSON and a fresh token
 * in call.replyToken; a third-party user is matched by "type:openid" and created from the info
 * object when none matches. A mobile must be 11 digits starting with 1, and the sign-up code and
 * both sign-ins require a captcha ticket when their config flag is non-zero.
 */
class AccountEndpoints {

    static void register(Backend backend) {
        final State state = backend.state;

        backend.on("account/signup/code", call -> {
            checkCaptcha(state, call, "captchaReg");
            String mobile = mobile(call);
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300101, "该手机号已注册");
            }
            state.issueCode("signup", mobile);
            return "";
        });
        backend.on("account/password/code", call -> {
            String mobile = mobile(call);
            if (state.userByMobile(mobile) == null) {
                throw new Backend.ApiException(300102, "该手机号未注册");
            }
            state.issueCode("password", mobile);
            return "";
        });
        backend.on("account/bind/code", call -> {
            call.user();
            String mobile = mobile(call);
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300103, "该手机号已绑定其他账号");
            }
            state.issueCode("bind", mobile);
            return "";
        });
        backend.on("account/change/code", call -> {
            call.user();
            String mobile = mobile(call);
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300103, "该手机号已绑定其他账号");
            }
            state.issueCode("change", mobile);
            return "";
        });
        backend.on("account/unbind/code", call -> {
            String mobile = mobile(call);
            if (!mobile.equals(call.user().mobile)) {
                throw new Backend.ApiException(300104, "与绑定的手机号不一致");
            }
            state.issueCode("unbind", mobile);
            return "";
        });

        backend.on("account/signup", call -> {
            String mobile = mobile(call);
            checkCode(state, "signup", mobile, call.string("verify"));
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300101, "该手机号已注册");
            }
            State.User user = state.newUser();
            user.mobile = mobile;
            user.password = password(call);
            user.nickName = "用户" + mobile.substring(mobile.length() - 4);
            call.replyToken = state.newToken(user);
            return UserEndpoints.json(user, user);
        });
        backend.on("account/signin", call -> {
            checkCaptcha(state, call, "captchaSignIn");
            State.User user = state.userByMobile(mobile(call));
            if (user == null || !user.password.equals(call.string("password"))) {
                throw new Backend.ApiException(300105, "手机号或密码错误");
            }
            call.replyToken = state.newToken(user);
            return UserEndpoints.json(user, user);
        });
        backend.on("account/other/signin", call -> {
            checkCaptcha(state, call, "captchaSignIn");
            int type = (int) call.number("type");
            String openid = call.string("openid");
            if (type < 1 || type > 3 || openid.isEmpty() || call.string("token").isEmpty()) {
                throw new Backend.ApiException(-1, "参数错误");
            }
            String key = type + ":" + openid;
            State.User user = null;
            for (State.User u : state.users.values()) {
                if (key.equals(u.openid)) {
                    user = u;
                }
            }
            if (user == null) {
                JsonObject info = call.object("info");
                user = state.newUser();
                user.openid = key;
                user.regType = type;
                user.nickName = info.has("nickName") ? info.get("nickName").getAsString() : "";
                user.avatar = info.has("headImgUrl") ? info.get("headImgUrl").getAsString() : "";
                user.gender = info.has("sex") ? parseInt(info.get("sex").getAsString()) : 0;
            }
            call.replyToken = state.newToken(user);
            return UserEndpoints.json(user, user);
        });
        backend.on("account/password/reset", call -> {
            String mobile = mobile(call);
            checkCode(state, "password", mobile, call.string("verify"));
            State.User user = state.userByMobile(mobile);
            if (user == null) {
                throw new Backend.ApiException(300102, "该手机号未注册");
            }
            user.password = password(call);
            return UserEndpoints.json(user, user);
        });
        backend.on("account/bind", call -> {
            State.User user = call.user();
            String mobile = mobile(call);
            checkCode(state, "bind", mobile, call.string("verify"));
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300103, "该手机号已绑定其他账号");
            }
            user.mobile = mobile;
            return UserEndpoints.json(user, user);
        });
        backend.on("account/change", call -> {
            State.User user = call.user();
            String mobile = mobile(call);
            checkCode(state, "change", mobile, call.string("verify"));
            if (state.userByMobile(mobile) != null) {
                throw new Backend.ApiException(300103, "该手机号已绑定其他账号");
            }
            user.mobile = mobile;
            return UserEndpoints.json(user, user);
        });
        backend.on("account/unbind", call -> {
            State.User user = call.user();
            String mobile = mobile(call);
            checkCode(state, "unbind", mobile, call.string("verify"));
            if (!mobile.equals(user.mobile)) {
                throw new Backend.ApiException(300104, "与绑定的手机号不一致");
            }
            user.mobile = "";
            return UserEndpoints.json(user, user);
        });
    }

    private static String mobile(Backend.Call call) {
        String mobile = call.string("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiException(-1, "手机号格式错误");
        }
        return mobile;
    }

    private static String password(Backend.Call call) {
        String password = call.string("password");
        if (password.isEmpty()) {
            throw new Backend.ApiException(-1, "请输入密码");
        }
        return password;
    }

    /** A code is good once: the right value, before it expires. */
    private static void checkCode(State state, String purpose, String mobile, String verify) {
        State.Code code = state.codes.get(purpose + ":" + mobile);
        if (code == null || !code.value.equals(verify)) {
            throw new Backend.ApiException(300201, "验证码错误");
        }
        if (System.currentTimeMillis() > code.expiresAt) {
            throw new Backend.ApiException(300202, "验证码已过期，请重新获取");
        }
        state.codes.remove(purpose + ":" + mobile);
    }

    /** When the config asks for the captcha, a call must carry its ticket. */
    private static void checkCaptcha(State state, Backend.Call call, String flag) {
        if (state.config.get(flag).getAsInt() != 0 && call.object("captcha").get("ticket") == null) {
            throw new Backend.ApiException(300301, "请先完成安全验证");
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
