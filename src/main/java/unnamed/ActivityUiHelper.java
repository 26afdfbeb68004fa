package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.SystemConfigEntity;
import com.bramelix.yingsi.core.http.HttpParam;

public class ActivityUiHelper {

    /**
     * Fetches the system config (POST comm/system/conf) and hands it to the callback on the main
     * thread.
     */
    public static void request(SimpleCallback<SystemConfigEntity> callback) {
        ApiClient.getInstance().getSystemApi().getSystemConfig(new HttpParam.Builder().build())
                .compose(ThreadSchedulers.<HttpResult<SystemConfigEntity>>ioToMain())
                .subscribe(new CallbackSubscriber<>(callback));
    }
}
