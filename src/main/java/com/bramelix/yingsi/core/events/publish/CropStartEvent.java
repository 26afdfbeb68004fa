package com.bramelix.yingsi.core.events.publish;

/**
 * Asks the gallery page to crop the selected items, as its next button does.
 */
public class CropStartEvent {
}
