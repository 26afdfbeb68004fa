package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.bramelix.yingsi.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only XML-inflated instances get the accent spinner color; the one-argument constructor
        // keeps the default scheme.
        setColorSchemeResources(R.color.colorAccent);
    }
}
