package unnamed;

import com.bramelix.yingsi.core.bo.task.TaskBo;
import com.bramelix.yingsi.ui.activitys.task.adapter.TaskAssetTitleItemViewBinder;
import com.bramelix.yingsi.ui.activitys.task.adapter.TaskItemViewBinder;

/**
 * TaskHeaderItem and TaskBo items can be mixed in one list, each bound by its own binder.
 */
public class TaskAdapter extends BaseMultiTypeAdapter {
    public TaskAdapter() {
        register(TaskHeaderItem.class, new TaskAssetTitleItemViewBinder());
        register(TaskBo.class, new TaskItemViewBinder());
    }
}
