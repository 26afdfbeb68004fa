/*
 * Data-only carrier with public fields and no logic; PublishMediaAdapter renders it with
 * PublishAddressItemViewBinder.
 */
package unnamed;

import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.util.List;

/**
 * 包含一组位置和单个位置
 */
public class LocationSelection {
    public List<LocationBo> locations;
    public LocationBo location;
}
