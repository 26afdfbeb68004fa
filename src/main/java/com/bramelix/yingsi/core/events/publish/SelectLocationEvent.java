package com.bramelix.yingsi.core.events.publish;

import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

/**
 * A location row or chip was tapped. A location without a name stands for the search entry.
 */
public class SelectLocationEvent {
    public final LocationBo location;

    public SelectLocationEvent(LocationBo location) {
        this.location = location;
    }
}
