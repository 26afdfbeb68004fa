package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.home.FoundCategoryListEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.http.HttpParam;
import com.bramelix.yingsi.core.http.HttpRequestException;

/**
 * Data of the Found tab: the category list and the content of one category, paged by the "next"
 * cursor of the previous response.
 */
public class DataRepository {

    public static void fetchFoundCategories(final ResponseCallback<FoundCategoryListEntity> callback) {
        getService().listCategories(HttpParam.EMPTY)
                .compose(ThreadSchedulers.<HttpResult<FoundCategoryListEntity>>computeToMain())
                .subscribe(new HttpSubscriber<FoundCategoryListEntity>() {

                    @Override
                    protected void onResult(int code, String message, FoundCategoryListEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * First page of a category: an empty cursor.
     */
    public static void fetchMainData(int ccId, ResponseCallback<YingSiMainDataEntity> callback) {
        fetchMoreMainData(ccId, "", callback);
    }

    public static void fetchMoreMainData(int ccId, String next, final ResponseCallback<YingSiMainDataEntity> callback) {
        getService().listCategoryContent(
                        new HttpParam.Builder()
                                .add("ccId", ccId)
                                .add("next", next)
                                .build()
                )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    private static DiscoveryApi getService() {
        return ApiClient.getInstance().getDiscoveryApi();
    }
}
