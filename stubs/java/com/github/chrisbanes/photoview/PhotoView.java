/*
 * Stand-in for PhotoView under its newer package name (com.github.chrisbanes.photoview, not
 * served): hands on to the served photoview 1.2.4 view (uk.co.senab.photoview.PhotoView), which
 * does the pinch-zoom image display.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
