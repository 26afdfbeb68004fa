package com.bramelix.yingsi.core.events.account;

/**
 * Asks the login screen to switch to its login tab; it carries no data.
 */
public class ToLoginPageEvent {
}
