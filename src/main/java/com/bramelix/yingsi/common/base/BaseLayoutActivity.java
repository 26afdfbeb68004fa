package com.bramelix.yingsi.common.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomToolbar;

import butterknife.ButterKnife;

/**
 * Activity with a frame of a toolbar above a content container. The container holds the layout
 * of getContentLayoutResId() and the loading, empty and error views that replace it.
 */
public abstract class BaseLayoutActivity extends BaseActivity {

    private CustomToolbar mToolbar;

    private PageStateViews mStateViews;

    /**
     * X of a touch that started at the left edge, or -1.
     */
    private float mSwipeStartX = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mToolbar = findViewById(R.id.toolbar);
        FrameLayout container = findViewById(R.id.base_content_container);
        View content = getLayoutInflater().inflate(getContentLayoutResId(), container, false);
        container.addView(content);
        mStateViews = new PageStateViews(container, content);
        initToolbar();
        ButterKnife.bind(this);
        playEnterAnimation();
    }

    private void initToolbar() {
        if (!isToolbarEnabled()) {
            mToolbar.setVisibility(View.GONE);
            return;
        }
        if (isHomeNavigationEnabled()) {
            mToolbar.setNavigationIcon(R.drawable.base_toolbar_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The outer frame: a CustomToolbar @id/toolbar (with a TextView @id/toolbar_title) and a
     * FrameLayout @id/base_content_container.
     */
    public int getLayoutResId() {
        return R.layout.base_layout_container;
    }

    /**
     * The screen's own layout, placed in the content container.
     */
    protected abstract int getContentLayoutResId();

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * A back arrow in the toolbar.
     */
    protected boolean isHomeNavigationEnabled() {
        return true;
    }

    /**
     * A swipe from the left edge to the right closes the screen.
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Called at the end of onCreate, e.g. for overridePendingTransition.
     */
    protected void playEnterAnimation() {
    }

    /**
     * Called right after finish().
     */
    protected void playExitAnimation() {
    }

    @Override
    public void finish() {
        super.finish();
        playExitAnimation();
    }

    /**
     * Activity titles (the manifest label or setTitle) go to the toolbar's title.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeEnabled()) {
            trackSwipe(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen when a touch that went down within 24dp of the left edge is lifted more
     * than a third of the width to the right.
     */
    private void trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = 24 * getResources().getDisplayMetrics().density;
                mSwipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mSwipeStartX >= 0 && ev.getX() - mSwipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                    finish();
                }
                mSwipeStartX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwipeStartX = -1;
                break;
        }
    }

    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    public void showContent() {
        mStateViews.showContent();
    }

    public void showLoading() {
        mStateViews.showLoading();
    }

    public void showError() {
        mStateViews.showError();
    }

    public void showEmpty() {
        mStateViews.showEmpty();
    }

    public void showEmptyView(@DrawableRes int iconResId, String text) {
        mStateViews.showEmptyView(iconResId, text);
    }

    public void setEmptyLayout(@LayoutRes int layoutResId) {
        mStateViews.setEmptyLayout(layoutResId);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        mStateViews.setEmptyClickListener(listener);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        mStateViews.setErrorClickListener(listener);
    }
}
