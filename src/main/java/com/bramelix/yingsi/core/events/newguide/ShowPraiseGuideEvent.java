package com.bramelix.yingsi.core.events.newguide;

/**
 * Asks the feed to show the praise guide.
 */
public class ShowPraiseGuideEvent {
}
