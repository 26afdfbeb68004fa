package com.bramelix.yingsi.core.events.news;

/**
 * Selects a page of the messages tab (0 notices, 1 statuses, 2 review).
 */
public class NewsPageEvent {

    public final int newsPage;

    public NewsPageEvent(int newsPage) {
        this.newsPage = newsPage;
    }
}
