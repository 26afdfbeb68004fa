package com.bramelix.yingsi.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A pager page that loads when the user first sees it. lazyLoad() runs each time the page
 * becomes visible with its view ready; onInvisible() when it is swiped away.
 */
public abstract class BaseLazyLayoutFragment extends BaseLayoutFragment {

    private boolean mViewReady;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
    }

    /**
     * Reads the fragment arguments, once, before the view is created.
     */
    public void parseArguments(Bundle args) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewReady = true;
        onViewReady(view, savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mViewReady) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    /**
     * Sets up the views; called from onViewCreated.
     */
    protected abstract void onViewReady(View view, @Nullable Bundle savedInstanceState);

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
