/*
 * Declares the cash and account-asset endpoints as Retrofit methods, obtained through
 * ApiClient.getCashApi, which builds a new proxy each time. Each call POSTs its HttpParam body and
 * yields an Observable of HttpResult wrapping a task business object; two of the paths live under
 * self/account rather than cash.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.task.ApplyResultBo;
import com.bramelix.yingsi.core.bo.task.CashBindBo;
import com.bramelix.yingsi.core.bo.task.TaskApplyRecordListBo;
import com.bramelix.yingsi.core.bo.task.TaskAssetsBo;
import com.bramelix.yingsi.core.bo.task.TaskBillingListBo;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface CashApi {

    @POST("cash/wechat/bind")
    Observable<HttpResult<CashBindBo>> bindWechat(@Body HttpParam param);

    @POST("cash/wechat/get")
    Observable<HttpResult<CashBindBo>> getWechatBind(@Body HttpParam param);

    @POST("cash/apply")
    Observable<HttpResult<ApplyResultBo>> applyCash(@Body HttpParam param);

    @POST("self/account")
    Observable<HttpResult<TaskAssetsBo>> getAssets(@Body HttpParam param);

    @POST("cash/list")
    Observable<HttpResult<TaskApplyRecordListBo>> listCashRecords(@Body HttpParam param);

    @POST("self/account/list")
    Observable<HttpResult<TaskBillingListBo>> listAccountBills(@Body HttpParam param);
}
