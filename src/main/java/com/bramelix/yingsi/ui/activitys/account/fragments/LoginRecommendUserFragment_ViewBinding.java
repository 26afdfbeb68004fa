/*
 * Binds LoginRecommendUserFragment's refresh layout and recycler view fields from the source view
 * by id; both are required lookups. unbind nulls them so the fragment stops holding the views, and
 * a second unbind throws IllegalStateException because target is already cleared.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.common.widget.CustomSwipeRefreshLayout;

public class LoginRecommendUserFragment_ViewBinding implements Unbinder {
    private LoginRecommendUserFragment target;

    @UiThread
    public LoginRecommendUserFragment_ViewBinding(LoginRecommendUserFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginRecommendUserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
