package com.bramelix.yingsi.core.events;

/**
 * Back was pressed twice: the app exits.
 */
public class DoubleClickExitEvent {
}
