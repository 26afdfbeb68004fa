/*
 * Stand-in for the share kit's picture content (com.liulishuo.share, not available): a picture
 * with its thumbnail.
 */
package com.liulishuo.share.content;

import android.graphics.Bitmap;

public class ShareContentPic implements ShareContent {

    /** Nothing is sent anywhere here, so the pictures are not kept. */
    public ShareContentPic(Bitmap thumb, Bitmap image) {
    }

    @Override
    public String describe() {
        return "图片";
    }
}
