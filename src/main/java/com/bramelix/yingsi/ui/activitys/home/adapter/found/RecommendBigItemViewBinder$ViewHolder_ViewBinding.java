/*
 * Connects the eight views of a large recommendation card holder to the ids in its layout and
 * releases them on unbind. These are three images, the video and click-layer containers, and three
 * more-indicators.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class RecommendBigItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private RecommendBigItemViewBinder.ViewHolder target;

    @UiThread
    public RecommendBigItemViewBinder$ViewHolder_ViewBinding(RecommendBigItemViewBinder.ViewHolder target,
                                                             View source) {
        this.target = target;

        // Every layout used with this holder must contain all eight ids. A missing id or a view of
        // another type makes this constructor throw, naming the field in the message.
        target.imageTop = Utils.findRequiredViewAsType(source,
                R.id.image_top, "field 'imageTop'", CustomImageView.class);
        target.imageBottom = Utils.findRequiredViewAsType(source,
                R.id.image_bottom, "field 'imageBottom'", CustomImageView.class);
        target.imageBig = Utils.findRequiredViewAsType(source,
                R.id.image_big, "field 'imageBig'", CustomImageView.class);
        // videoContainer and clickLayer must both be FrameLayout, so a layout that uses another
        // container type for either id fails here.
        target.videoContainer = Utils.findRequiredViewAsType(source,
                R.id.video_container, "field 'videoContainer'", FrameLayout.class);
        target.clickLayer = Utils.findRequiredViewAsType(source,
                R.id.click_layer, "field 'clickLayer'", FrameLayout.class);
        target.bigMore = Utils.findRequiredViewAsType(source,
                R.id.big_more, "field 'bigMore'", ImageView.class);
        target.topMore = Utils.findRequiredViewAsType(source,
                R.id.top_more, "field 'topMore'", ImageView.class);
        target.bottomMore = Utils.findRequiredViewAsType(source,
                R.id.bottom_more, "field 'bottomMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendBigItemViewBinder.ViewHolder target = this.target;
        // Once target is null, a repeated unbind throws. The field is cleared before the views, so
        // the binding holds no holder afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageTop = null;
        target.imageBottom = null;
        target.imageBig = null;
        target.videoContainer = null;
        target.clickLayer = null;
        target.bigMore = null;
        target.topMore = null;
        target.bottomMore = null;
    }
}
