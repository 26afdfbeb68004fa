package com.bramelix.yingsi.core.events;

/**
 * Posted after a successful sign-in.
 */
public class LoginSuccessEvent {
}
