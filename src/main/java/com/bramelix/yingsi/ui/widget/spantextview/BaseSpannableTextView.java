/*
 * Connects a text view to a link movement helper so that clickable spans in its text can react to
 * touches. The subclasses in this package set their text through this class.
 */
package com.bramelix.yingsi.ui.widget.spantextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.LinkMovementHelper;

public class BaseSpannableTextView extends AppCompatTextView {

    private LinkMovementHelper mLinkTouchMovementMethod;

    public BaseSpannableTextView(Context context) {
        this(context, null);
    }

    public BaseSpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the helper and installs it as the movement method. Passing null stores null but
     * leaves the current movement method in place.
     */
    public void setLinkTouchMovementMethod(LinkMovementHelper mLinkTouchMovementMethod) {
        this.mLinkTouchMovementMethod = mLinkTouchMovementMethod;
        if (this.mLinkTouchMovementMethod != null) {
            setMovementMethod(this.mLinkTouchMovementMethod);
        }
    }
}
