package com.bramelix.yingsi.core.events;

/**
 * A response asked for the one-rmb dialog; the front activity shows it.
 */
public class ShowOneRmbEvent {
}
