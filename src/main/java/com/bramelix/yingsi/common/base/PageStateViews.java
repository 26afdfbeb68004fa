/*
 * Switches one container between the content and the loading, empty and error views. State views
 * are inflated into the same container as GONE siblings of the content, and show() walks all four,
 * leaving only the target visible. Click listeners are stored so a view inflated later still gets
 * the one set before it existed. Changing the empty layout drops the old view and shows the new
 * one if the old one was visible.
 */
package com.bramelix.yingsi.common.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;

/**
 * The page states of BaseLayoutActivity and BaseLayoutFragment: the content view plus loading,
 * empty and error views, stacked in one container. Exactly one of them is visible; the state
 * views are inflated when first shown.
 */
class PageStateViews {

    private final FrameLayout container;
    private final View contentView;

    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Default empty layout; setEmptyLayout swaps it for later inflations.
     */
    @LayoutRes
    private int emptyLayoutResId = R.layout.base_state_empty;

    /**
     * Kept so the state view, inflated later, receives a listener set before it existed; null
     * leaves it without a click listener.
     */
    private View.OnClickListener emptyClickListener;
    private View.OnClickListener errorClickListener;

    PageStateViews(FrameLayout container, View contentView) {
        this.container = container;
        this.contentView = contentView;
    }

    void showContent() {
        show(contentView);
    }

    void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(R.layout.base_state_loading);
        }
        show(loadingView);
    }

    void showError() {
        if (errorView == null) {
            errorView = inflate(R.layout.base_state_error);
            errorView.setOnClickListener(errorClickListener);
        }
        show(errorView);
    }

    void showEmpty() {
        show(getEmptyView());
    }

    /**
     * Fills the icon and text of the empty view, when the empty layout has them.
     */
    void showEmptyView(@DrawableRes int iconResId, String text) {
        // Inflates the empty view if needed; both ids are optional, so a custom empty layout
        // without them is only shown.
        View view = getEmptyView();
        ImageView icon = view.findViewById(R.id.base_empty_icon);
        if (icon != null) {
            icon.setImageResource(iconResId);
        }
        TextView textView = view.findViewById(R.id.base_empty_text);
        if (textView != null) {
            textView.setText(text);
        }
        show(view);
    }

    /**
     * Replaces the empty view; the new one is inflated when it is next shown.
     */
    void setEmptyLayout(@LayoutRes int layoutResId) {
        emptyLayoutResId = layoutResId;
        if (emptyView != null) {
            // Visibility is read before removal, so a shown empty view is replaced in place: the
            // new layout is inflated and shown at once, while a hidden one waits for the next
            // showEmpty.
            boolean shown = emptyView.getVisibility() == View.VISIBLE;
            container.removeView(emptyView);
            emptyView = null;
            if (shown) {
                showEmpty();
            }
        }
    }

    void setEmptyClickListener(View.OnClickListener listener) {
        emptyClickListener = listener;
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayoutResId);
            emptyView.setOnClickListener(emptyClickListener);
        }
        return emptyView;
    }

    private View inflate(@LayoutRes int layoutResId) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
        // Added as GONE, so inflating does not cover the current state; coming after the content
        // in the FrameLayout, it draws above it once shown.
        view.setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    private void show(View target) {
        // Null entries are views never inflated and are skipped; e.g. showLoading makes the
        // content GONE, loading VISIBLE, and any existing error or empty view GONE.
        for (View view : new View[]{contentView, loadingView, errorView, emptyView}) {
            if (view != null) {
                view.setVisibility(view == target ? View.VISIBLE : View.GONE);
            }
        }
    }
}
