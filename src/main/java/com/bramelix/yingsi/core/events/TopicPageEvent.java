package com.bramelix.yingsi.core.events;

/**
 * Selects a page of the topics tab (0 hot, 1 follow).
 */
public class TopicPageEvent {

    public final int topicPage;

    public TopicPageEvent(int topicPage) {
        this.topicPage = topicPage;
    }
}
