package com.bramelix.yingsi.core.events;

/**
 * The system config was loaded and stored in SystemConfigSp.
 */
public class SystemConfigUpdateEvent {
}
