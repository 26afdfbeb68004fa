/*
 * Event that wraps a single uCrop UCropResult in a final field, so a crop result can be passed
 * along as one object.
 */
package com.bramelix.yingsi.core.events.publish;

import com.yalantis.ucrop.UCropFragment;

public class CropAddImageResultEvent {

    public final UCropFragment.UCropResult result;

    public CropAddImageResultEvent(UCropFragment.UCropResult result) {
        this.result = result;
    }
}
