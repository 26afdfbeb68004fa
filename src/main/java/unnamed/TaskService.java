/*
 * Retrofit declarations for the task list and for fetching a task's reward; each returns an RxJava
 * Observable of the wrapped result, which sends nothing until subscribed.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.task.TaskListBo;
import com.bramelix.yingsi.core.bo.task.TaskRewardsBo;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * POSTs with an HttpParam body, signed by the shared client.
 */
public interface TaskService {

    /**
     * Resolved against the Retrofit base URL, so the path has no leading slash.
     */
    @POST("task/list")
    Observable<HttpResult<TaskListBo>> listTasks(@Body HttpParam param);

    /**
     * 获取任务奖励
     */
    @POST("task/get")
    Observable<HttpResult<TaskRewardsBo>> getTaskRewards(@Body HttpParam param);

}
