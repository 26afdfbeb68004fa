package com.bramelix.yingsi.core.events;

/**
 * Posted after the user signed out.
 */
public class LogoutEvent {
}
