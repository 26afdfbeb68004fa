/*
 * Multi-type list adapter whose only registered type is TaskBillingBo, bound by
 * TaskBillingItemViewBinder.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.task.TaskBillingBo;
import com.bramelix.yingsi.ui.activitys.task.adapter.TaskBillingItemViewBinder;

public class TaskBillingAdapter extends BaseMultiTypeAdapter {
    public TaskBillingAdapter() {
        register(TaskBillingBo.class, new TaskBillingItemViewBinder());
    }
}
