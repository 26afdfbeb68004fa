/*
 * Declares the discovery endpoints for category lists and the content of one category. ApiClient
 * builds a new proxy from it on each getDiscoveryApi call, and each method POSTs its HttpParam
 * body.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.home.FoundCategoryListEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface DiscoveryApi {

    @POST("dis/class/list")
    Observable<HttpResult<FoundCategoryListEntity>> listCategories(@Body HttpParam param);

    @POST("dis/class/content/list")
    Observable<HttpResult<YingSiMainDataEntity>> listCategoryContent(@Body HttpParam param);

}
