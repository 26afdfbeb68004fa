/*
 * Connects HomeFollowRecommendUserFragment's swipe layout and recycler view to views found by id,
 * throwing if either is missing, and nulls both on unbind; a second unbind throws.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class HomeFollowRecommendUserFragment_ViewBinding implements Unbinder {
    private HomeFollowRecommendUserFragment target;

    @UiThread
    public HomeFollowRecommendUserFragment_ViewBinding(HomeFollowRecommendUserFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFollowRecommendUserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released, so a repeated call is caught.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
