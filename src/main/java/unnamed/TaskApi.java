/*
 * Two task requests, the task list and the rewards for a key. Each one goes through ApiClient's
 * TaskService, applies computeToMain, and hands the outcome to a CallbackSubscriber that wraps the
 * caller's callback.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.task.TaskListBo;
import com.bramelix.yingsi.core.bo.task.TaskRewardsBo;
import com.bramelix.yingsi.core.http.HttpParam;

import rx.Subscription;

public class TaskApi {

    public static Subscription getTaskList(ResponseCallback<TaskListBo> callback) {
        return getTaskService()
                .listTasks(HttpParam.EMPTY)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<TaskListBo>(callback));
    }

    /**
     * The key is sent as the only parameter, under "key".
     */
    public static Subscription getTaskRewards(String key, ResponseCallback<TaskRewardsBo> callback) {
        HttpParam param = new HttpParam.Builder()
                .add("key", key)
                .build();

        return getTaskService()
                .getTaskRewards(param)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<TaskRewardsBo>(callback));
    }

    private static TaskService getTaskService() {
        return ApiClient.getInstance().getTaskService();
    }

}
