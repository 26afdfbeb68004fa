package com.bramelix.yingsi.core.events.newguide;

/**
 * The comment guide was used and is hidden everywhere.
 */
public class HideCommentGuideEvent {
}
