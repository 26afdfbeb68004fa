package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call is a POST with an HttpParam body, so each one passes through the signing interceptor.
 * Paths have no leading slash and resolve relative to the base URL. The code endpoints return a
 * String; the others return the user entity.
 */
public interface AccountApi {

    @POST("account/signup/code")
    blj<HttpResult<String>> sendSignupCode(@Body HttpParam param);

    @POST("account/password/code")
    blj<HttpResult<String>> sendPasswordCode(@Body HttpParam param);

    @POST("account/bind/code")
    blj<HttpResult<String>> sendBindCode(@Body HttpParam param);

    @POST("account/unbind/code")
    blj<HttpResult<String>> sendUnbindCode(@Body HttpParam param);

    @POST("account/change/code")
    blj<HttpResult<String>> sendChangeCode(@Body HttpParam param);

    @POST("account/signup")
    blj<HttpResult<UserInfoEntity>> signup(@Body HttpParam param);

    @POST("account/password/reset")
    blj<HttpResult<UserInfoEntity>> resetPassword(@Body HttpParam param);

    @POST("account/bind")
    blj<HttpResult<UserInfoEntity>> bindAccount(@Body HttpParam param);

    @POST("account/unbind")
    blj<HttpResult<UserInfoEntity>> unbindAccount(@Body HttpParam param);

    @POST("account/change")
    blj<HttpResult<UserInfoEntity>> changeAccount(@Body HttpParam param);

    @POST("account/signin")
    blj<HttpResult<UserInfoEntity>> signin(@Body HttpParam param);

    @POST("account/other/signin")
    blj<HttpResult<UserInfoEntity>> otherSignin(@Body HttpParam param);

}
