package com.bramelix.yingsi.common.widget.linktext;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A link span that ClickLinkMovement clicks on a tap (opening the URL) and long-clicks on a long
 * press (handed on to the text view's own long click).
 */
public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    public void onLongClick(View widget) {
        widget.performLongClick();
    }
}
