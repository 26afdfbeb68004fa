package com.bramelix.yingsi.core.events.publish;

/**
 * The chosen location was cleared on the compose screen.
 */
public class UnselectLocationEvent {
}
