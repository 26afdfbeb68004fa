/*
 * Declares the system endpoints for the registration text, the privacy text and the system
 * configuration. ApiClient caches one proxy for this interface, and each call POSTs its HttpParam
 * body and returns an Observable of HttpResult.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.SystemConfigEntity;
import com.bramelix.yingsi.core.bo.TextEntity;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface SystemApi {

    @POST("comm/system/register")
    Observable<HttpResult<TextEntity>> getRegisterText(@Body HttpParam param);

    @POST("comm/system/privacy")
    Observable<HttpResult<TextEntity>> getPrivacyText(@Body HttpParam param);

    @POST("comm/system/conf")
    Observable<HttpResult<SystemConfigEntity>> getSystemConfig(@Body HttpParam param);

}
