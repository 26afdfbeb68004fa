/*
 * Multi-type list adapter that registers one row type, TaskApplyRecordBo, displayed through
 * TaskWithdrawalRecordItemViewBinder.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.task.TaskApplyRecordBo;
import com.bramelix.yingsi.ui.activitys.task.adapter.TaskWithdrawalRecordItemViewBinder;

public class TaskWithdrawalRecordAdapter extends BaseMultiTypeAdapter {
    public TaskWithdrawalRecordAdapter() {
        register(TaskApplyRecordBo.class, new TaskWithdrawalRecordItemViewBinder());
    }
}
