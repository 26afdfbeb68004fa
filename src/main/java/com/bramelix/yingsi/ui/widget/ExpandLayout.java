package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A block that is either shown (expanded) or collapsed out of the layout.
 */
public class ExpandLayout extends FrameLayout {
    private boolean isExpand;

    public ExpandLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state without a toggle, e.g. when a recycled row is bound to another item.
     */
    public void initExpand(boolean expand) {
        isExpand = expand;
        setVisibility(expand ? VISIBLE : GONE);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void toggleExpand() {
        initExpand(!isExpand);
    }
}
