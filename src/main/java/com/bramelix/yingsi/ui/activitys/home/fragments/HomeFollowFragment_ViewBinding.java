/*
 * Connects HomeFollowFragment's seven annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup uses Utils.findRequiredViewAsType, which
 * throws if the id is missing or the view has another type, naming the field in the message.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeFollowFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, so a second unbind throws.
     */
    private HomeFollowFragment target;

    @UiThread
    public HomeFollowFragment_ViewBinding(HomeFollowFragment target, View source) {
        this.target = target;

        target.publishMediaImageView = Utils.findRequiredViewAsType(source, R.id.publish_media_image_view, "field 'publishMediaImageView'", RoundedImageView.class);
        target.publishLoadingView = Utils.findRequiredViewAsType(source, R.id.publish_loading_view, "field 'publishLoadingView'", TextView.class);
        target.publishFailRetryView = Utils.findRequiredViewAsType(source, R.id.publish_fail_retry_view, "field 'publishFailRetryView'", TextView.class);
        target.publishProgressView = Utils.findRequiredViewAsType(source, R.id.publish_progress_view, "field 'publishProgressView'", ProgressBar.class);
        target.publishYsRootLayout = Utils.findRequiredViewAsType(source, R.id.publish_ys_root_layout, "field 'publishYsRootLayout'", LinearLayout.class);
        target.deletePublishYsFailLayout = Utils.findRequiredViewAsType(source, R.id.delete_publish_ys_fail_layout, "field 'deletePublishYsFailLayout'", RelativeLayout.class);
        target.deletePublishYsFailView = Utils.findRequiredViewAsType(source, R.id.delete_publish_ys_fail_view, "field 'deletePublishYsFailView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and cleared first, so the field references can still be nulled and a
        // repeated call is caught.
        HomeFollowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the destroyed view hierarchy be collected while the
        // fragment object lives on.
        target.publishMediaImageView = null;
        target.publishLoadingView = null;
        target.publishFailRetryView = null;
        target.publishProgressView = null;
        target.publishYsRootLayout = null;
        target.deletePublishYsFailLayout = null;
        target.deletePublishYsFailView = null;
    }
}
