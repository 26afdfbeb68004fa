package com.bramelix.yingsi.core.events.publish;

/**
 * The location row of the compose screen was tapped; the compose screen opens the location picker.
 */
public class ClickLocationLayoutEvent {
}
