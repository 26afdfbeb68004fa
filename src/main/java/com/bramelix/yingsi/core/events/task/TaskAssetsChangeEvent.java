/*
 * An event carrying the refreshed wallet assets in a final field, so subscribers can read it but
 * cannot replace it.
 */
package com.bramelix.yingsi.core.events.task;

import com.bramelix.yingsi.core.bo.task.TaskAssetsBo;

/**
 * The wallet assets were refreshed.
 */
public class TaskAssetsChangeEvent {

    public final TaskAssetsBo assetsBo;

    public TaskAssetsChangeEvent(TaskAssetsBo assetsBo) {
        this.assetsBo = assetsBo;
    }
}
