/*
 * Stand-in for the share kit's web page content (com.liulishuo.share, not available): a link with
 * title, summary, thumbnail and large image.
 */
package com.liulishuo.share.content;

import android.graphics.Bitmap;

public class ShareContentWebPage implements ShareContent {

    private final String title;
    private final String url;

    /** Nothing is sent anywhere here, so only the words the confirmation shows are kept. */
    public ShareContentWebPage(String title, String summary, String url, Bitmap thumb, Bitmap image) {
        this.title = title;
        this.url = url;
    }

    @Override
    public String describe() {
        return title + "\n" + url;
    }
}
