package com.bramelix.yingsi.core.events.publish;

/**
 * The add tile of the compose screen was tapped; the compose screen opens the add-media picker.
 */
public class ImageAddClickEvent {
}
