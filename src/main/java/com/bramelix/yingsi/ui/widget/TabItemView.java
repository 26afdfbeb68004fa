package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;

/**
 * Root of a custom tab in a BoxSmartTabLayout: the tab text (custom_text) and a red unread dot
 * (news_tips_view) that starts hidden.
 */
public class TabItemView extends FrameLayout {

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextTab() {
        return findViewById(R.id.custom_text);
    }

    public ImageView getNewsTipsView() {
        return findViewById(R.id.news_tips_view);
    }
}
