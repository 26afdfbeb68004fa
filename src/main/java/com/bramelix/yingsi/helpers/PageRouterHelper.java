/*
 * Holds the last requested news and topic page in static fields and posts an event through
 * EventBusHelper each time one is set. -1 marks that no page is pending. The annotations have
 * source retention only.
 */
package com.bramelix.yingsi.helpers;

import com.bramelix.yingsi.core.events.TopicPageEvent;
import com.bramelix.yingsi.core.events.news.NewsPageEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.EventBusHelper;

/**
 * Remembers the requested news/topic page and posts an event for it.
 */
public class PageRouterHelper {

    @Retention(RetentionPolicy.SOURCE)
    public @interface NewsPage {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicPage {
    }

    private static @NewsPage
    int newsPage = -1;

    private static @TopicPage
    int topicPage = -1;

    public static @NewsPage
    int getNewsPage() {
        return newsPage;
    }

    /**
     * The field is set before posting, so a handler that calls getNewsPage sees the new page.
     */
    public static void setNewsPage(@NewsPage int newPage) {
        PageRouterHelper.newsPage = newPage;
        EventBusHelper.post(new NewsPageEvent(newPage));

    }

    /**
     * Resets to -1 without posting an event.
     */
    public static void clearNewsPage() {
        newsPage = -1;
    }

    public static void setTopicPage(int page) {
        PageRouterHelper.topicPage = page;
        EventBusHelper.post(new TopicPageEvent(page));
    }

    public static void clearTopicPage() {
        topicPage = -1;
    }
}
