/*
 * Connects an AllCommentListActivity to its layout by looking up the refresh layout, list, avatar,
 * send button and input by id and assigning them to the activity's fields. The avatar and the send
 * button also get debouncing click listeners that both call onViewClicked with the clicked view,
 * which the activity tells apart by id. Those two views are kept here so unbind can remove their
 * listeners. unbind then nulls every bound field and throws if it is called a second time.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class AllCommentListActivity_ViewBinding implements Unbinder {
    private AllCommentListActivity target;

    private View viewHeadImage;
    private View viewReleaseComment;

    @UiThread
    public AllCommentListActivity_ViewBinding(final AllCommentListActivity target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        View view;
        // The view is fetched once and then cast, because it serves both as a field and as a click
        // source. A view of the wrong type fails in castView.
        view = Utils.findRequiredView(source, R.id.head_image_view, "field 'headImageView' and method 'onViewClicked'");
        target.headImageView = Utils.castView(view, R.id.head_image_view, "field 'headImageView'", ImageView.class);
        viewHeadImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Same pattern as the avatar: one lookup feeds both the typed field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.release_comment_btn, "field 'releaseCommentBtn' and method 'onViewClicked'");
        target.releaseCommentBtn = Utils.castView(view, R.id.release_comment_btn, "field 'releaseCommentBtn'", TextView.class);
        viewReleaseComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.commentEditView = Utils.findRequiredViewAsType(source, R.id.comment_edit_view, "field 'commentEditView'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCommentListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.headImageView = null;
        target.releaseCommentBtn = null;
        target.commentEditView = null;

        // Removing the listeners drops the views' references to anonymous listeners that hold the
        // activity.
        viewHeadImage.setOnClickListener(null);
        viewHeadImage = null;
        viewReleaseComment.setOnClickListener(null);
        viewReleaseComment = null;
    }
}
