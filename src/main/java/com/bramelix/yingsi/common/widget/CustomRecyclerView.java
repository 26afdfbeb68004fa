package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.DensityUtils;
import unnamed.GridDividerItemDecoration;
import unnamed.LinearDividerItemDecoration;
import unnamed.Logger;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
        initRecyclerView(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecyclerView(context, attrs);
    }

    private void initRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Every instance starts with a vertical LinearLayoutManager; attrs are not read.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 分割线带边界
     *
     * @param spanCount        一行item个数
     * @param dividerSizeInDp  分割线的大小 (dp)
     */
    public void addGridDivider(int spanCount, int dividerSizeInDp) {
        // Converted from dp to pixels once, at call time. The same pixel size is passed for both
        // size arguments.
        int dividerSizeInPx = DensityUtils.dp2px(getContext(), dividerSizeInDp);
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(spanCount, dividerSizeInPx, dividerSizeInPx);
        // A transparent line makes the divider pure spacing.
        decoration.setLineColor(Color.TRANSPARENT);
        addItemDecoration(decoration);
    }

    public void addLinearDivider(int orientation, int dividerSizeInDp) {
        int dividerSizeInPx = DensityUtils.dp2px(getContext(), dividerSizeInDp);
        LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(getContext(), orientation, dividerSizeInPx, Color.TRANSPARENT);
        // No gap before the first item or after the last.
        decoration.setIncludeLastDivider(false);
        decoration.setIncludeFirstDivider(false);
        decoration.setPaddingColor(Color.TRANSPARENT);
        decoration.setDividerColor(Color.TRANSPARENT);
        addItemDecoration(decoration);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        Logger.log("onScrolled (%d,%d) , scrollY=%d", dx, dy, getScrollY());
    }
}
