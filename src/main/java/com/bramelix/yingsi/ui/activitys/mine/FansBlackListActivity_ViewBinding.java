/*
 * Binds FansBlackListActivity's swipe refresh layout and recycler view by id, failing if either is
 * missing or of another type. No click listeners are set here because the activity wires its own.
 * unbind clears both fields and the stored target.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class FansBlackListActivity_ViewBinding implements Unbinder {
    private FansBlackListActivity target;

    @UiThread
    public FansBlackListActivity_ViewBinding(FansBlackListActivity target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansBlackListActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
