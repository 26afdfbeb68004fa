/*
 * Shared state for list guide controllers: the activity, the adapter, and its data list read once
 * at construction, or an empty list when the adapter is null.
 */
package unnamed;

import android.app.Activity;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class YsListGuideBase {
    public YingSiMainAdapter dataProvider;
    public List<YingSiMainEntity> data;

    public Activity activity;

    public YsListGuideBase(Activity activity, YingSiMainAdapter dataProvider) {
        this.dataProvider = dataProvider;
        this.activity = activity;
        this.data = this.dataProvider != null ? this.dataProvider.getData() : new ArrayList<YingSiMainEntity>();
    }
}
