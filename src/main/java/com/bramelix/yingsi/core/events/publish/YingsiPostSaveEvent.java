package com.bramelix.yingsi.core.events.publish;

/**
 * A post draft was stored; the publish screen closes on it.
 */
public class YingsiPostSaveEvent {
}
