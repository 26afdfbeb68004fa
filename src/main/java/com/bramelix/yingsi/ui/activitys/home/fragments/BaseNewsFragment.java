/*
 * Base for news-style pages. After the view is created, it installs an optional empty layout and
 * sends taps on both the empty view and the error view to onRetry. It also reads a position and a
 * count from an optional HomeNewsFragment host. The hook methods do nothing here and are meant to
 * be overridden.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bramelix.yingsi.common.base.BaseLayoutFragment;

public abstract class BaseNewsFragment extends BaseLayoutFragment {

    public boolean visibleHint;
    public HomeNewsFragment homeNewsFragment;

    /**
     * Returns this so the call can be chained right after construction.
     */
    public BaseNewsFragment setHomeNewsFragment(HomeNewsFragment homeNewsFragment) {
        this.homeNewsFragment = homeNewsFragment;
        return this;
    }

    public void onVisibleChanged(boolean visible) {

    }

    /**
     * Returns -1, so onViewCreated keeps the default empty layout unless a subclass returns a
     * positive id.
     */
    public int getEmptyLayoutId() {
        return -1;
    }

    public void onRetry() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getEmptyLayoutId() > 0) {
            setEmptyLayout(getEmptyLayoutId());
        }

        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Falls back to 0 when no host was set, as getNewsCount does.
     */
    public int getNewsPosition() {
        if (homeNewsFragment == null) {
            return 0;
        }

        return homeNewsFragment.getStatusNum();
    }

    public int getNewsCount() {
        if (homeNewsFragment == null) {
            return 0;
        }

        return homeNewsFragment.getReviewNum();
    }

}
