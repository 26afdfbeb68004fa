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

/**
 * POSTs, so all are signed. getAssets and listAccountBills sit under self/account rather than
 * cash, even though they live here.
 */
public interface CashApi {

    @POST("cash/wechat/bind")
    blj<HttpResult<CashBindBo>> bindWechat(@Body HttpParam param);

    @POST("cash/wechat/get")
    blj<HttpResult<CashBindBo>> getWechatBind(@Body HttpParam param);

    @POST("cash/apply")
    blj<HttpResult<ApplyResultBo>> applyCash(@Body HttpParam param);

    @POST("self/account")
    blj<HttpResult<TaskAssetsBo>> getAssets(@Body HttpParam param);

    @POST("cash/list")
    blj<HttpResult<TaskApplyRecordListBo>> listCashRecords(@Body HttpParam param);

    @POST("self/account/list")
    blj<HttpResult<TaskBillingListBo>> listAccountBills(@Body HttpParam param);
}
