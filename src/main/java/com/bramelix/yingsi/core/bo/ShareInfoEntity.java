package com.bramelix.yingsi.core.bo;

/**
 * What one share channel posts: title, text, the page url and an image url.
 */
public class ShareInfoEntity {

    private String title;
    private String text;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
