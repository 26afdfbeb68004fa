package com.bramelix.yingsi.core.events.newguide;

/**
 * The praise guide was used and is hidden everywhere.
 */
public class HidePraiseGuideEvent {
}
