/*
 * Wallet requests: cash withdrawal, withdrawal account info and binding, paged income and
 * withdrawal records, and the balance. Each one builds an HttpParam, calls ApiClient's CashApi,
 * applies computeToMain and wraps the caller's callback in a CallbackSubscriber. refreshAssets is
 * the one exception: it stores the fetched balance in LoginSp itself and ignores errors.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.task.ApplyResultBo;
import com.bramelix.yingsi.core.bo.task.CashBindBo;
import com.bramelix.yingsi.core.bo.task.TaskApplyRecordListBo;
import com.bramelix.yingsi.core.bo.task.TaskAssetsBo;
import com.bramelix.yingsi.core.bo.task.TaskBillingListBo;
import com.bramelix.yingsi.core.http.HttpParam;
import com.bramelix.yingsi.core.sp.LoginSp;

import rx.Subscription;

public class WalletApi {

    /**
     * 提现申请
     */
    public static Subscription applyCash(int category, int money, ResponseCallback<ApplyResultBo> callback) {
        // category and money are sent as given, as ints, with no checks here.
        HttpParam param = new HttpParam.Builder()
                .add("category", category)
                .add("money", money)
                .build();

        return getWalletService()
                .applyCash(param)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<ApplyResultBo>(callback));
    }

    /**
     * 获取提现帐号信息
     */
    public static Subscription getCashBindInfo(ResponseCallback<CashBindBo> callback) {
        // The account info comes from the getWechatBind endpoint, with no parameters.
        return getWalletService()
                .getWechatBind(HttpParam.EMPTY)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<CashBindBo>(callback));
    }

    /**
     * 获取收入明细
     */
    public static Subscription getBillingList(String anchor, int category, ResponseCallback<TaskBillingListBo> callback) {
        // The paging anchor is sent under the key "next", together with the category filter.
        HttpParam param = new HttpParam.Builder()
                .add("next", anchor)
                .add("category", category)
                .build();

        return getWalletService()
                .listAccountBills(param)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<TaskBillingListBo>(callback));
    }

    /**
     * 获取提现列表
     */
    public static Subscription getApplyRecords(String anchor, ResponseCallback<TaskApplyRecordListBo> callback) {
        // Same paging scheme as getBillingList, but without a category.
        HttpParam param = new HttpParam.Builder()
                .add("next", anchor)
                .build();

        return getWalletService()
                .listCashRecords(param)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<TaskApplyRecordListBo>(callback));
    }

    /**
     * 绑定提现帐号接口
     */
    public static Subscription bindCashAccount(String openId, String nickName, ResponseCallback<CashBindBo> callback) {
        // openId and nickName are sent as "openid" and "nickName" to bindWechat.
        HttpParam param = new HttpParam.Builder()
                .add("openid", openId)
                .add("nickName", nickName)
                .build();

        return getWalletService()
                .bindWechat(param)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<CashBindBo>(callback));
    }

    /**
     * Fire and forget: the Subscription is dropped and no callback reaches the caller, so callers
     * read the result from LoginSp afterwards.
     */
    public static void refreshAssets() {
        getAssets(new ResponseCallback<TaskAssetsBo>() {
            @Override
            public void onSuccess(int code, String msg, TaskAssetsBo assetsBo) {
                // A successful result replaces the assets stored in LoginSp.
                LoginSp.getInstance().saveAssets(assetsBo);
            }

            // Errors are ignored, so LoginSp keeps whatever assets it held before.
            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * 获取余额
     */
    public static Subscription getAssets(ResponseCallback<TaskAssetsBo> callback) {
        return getWalletService()
                .getAssets(HttpParam.EMPTY)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<TaskAssetsBo>(callback));
    }

    /**
     * CashApi is looked up from the ApiClient singleton on every call.
     */
    private static CashApi getWalletService() {
        return ApiClient.getInstance().getCashApi();
    }

}
