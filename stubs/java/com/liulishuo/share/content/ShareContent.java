/*
 * Stand-in for the share kit's content type (com.liulishuo.share, not available): what is handed
 * to ShareManager.share, a picture or a web page.
 */
package com.liulishuo.share.content;

public interface ShareContent {

    /** Words the share confirmation shows for this content. */
    String describe();
}
