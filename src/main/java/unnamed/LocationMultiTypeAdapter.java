/*
 * Multi-type adapter with one registered type, LocationBo, drawn by LocationItemViewBinder.
 */
package unnamed;

import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationItemViewBinder;

public class LocationMultiTypeAdapter extends BaseMultiTypeAdapter {
    public LocationMultiTypeAdapter() {
        register(LocationBo.class, new LocationItemViewBinder());
    }
}
