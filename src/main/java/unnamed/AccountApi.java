/*
 * Declares the account endpoints that ApiClient turns into a Retrofit proxy. Each method POSTs its
 * HttpParam as the request body to a path relative to the base URL from RetrofitProvider, and
 * returns an rx Observable that issues the call only when subscribed. Every call passes through
 * the signing interceptor in HttpRequestHelper, which adds the common headers and the sign header.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface AccountApi {

    /**
     * The five code requests return a String payload inside HttpResult; the remaining seven return
     * UserInfoEntity.
     */
    @POST("account/signup/code")
    Observable<HttpResult<String>> sendSignupCode(@Body HttpParam param);

    @POST("account/password/code")
    Observable<HttpResult<String>> sendPasswordCode(@Body HttpParam param);

    @POST("account/bind/code")
    Observable<HttpResult<String>> sendBindCode(@Body HttpParam param);

    @POST("account/unbind/code")
    Observable<HttpResult<String>> sendUnbindCode(@Body HttpParam param);

    @POST("account/change/code")
    Observable<HttpResult<String>> sendChangeCode(@Body HttpParam param);

    @POST("account/signup")
    Observable<HttpResult<UserInfoEntity>> signup(@Body HttpParam param);

    @POST("account/password/reset")
    Observable<HttpResult<UserInfoEntity>> resetPassword(@Body HttpParam param);

    @POST("account/bind")
    Observable<HttpResult<UserInfoEntity>> bindAccount(@Body HttpParam param);

    @POST("account/unbind")
    Observable<HttpResult<UserInfoEntity>> unbindAccount(@Body HttpParam param);

    @POST("account/change")
    Observable<HttpResult<UserInfoEntity>> changeAccount(@Body HttpParam param);

    @POST("account/signin")
    Observable<HttpResult<UserInfoEntity>> signin(@Body HttpParam param);

    @POST("account/other/signin")
    Observable<HttpResult<UserInfoEntity>> otherSignin(@Body HttpParam param);

}
