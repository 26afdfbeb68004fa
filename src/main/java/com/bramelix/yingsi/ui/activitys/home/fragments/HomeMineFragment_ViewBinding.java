/*
 * Binds HomeMineFragment's annotated view fields to views found in a layout and routes clicks on
 * seven views to onViewClicked. The constructor looks up each required view by id, casts it where
 * a typed field needs it, and wraps clicks in DebouncingOnClickListener. The description string
 * passed with each lookup names the field or method it serves. Views that carry a listener are
 * also kept in fields of this binder so unbind can detach them. unbind nulls the fragment's fields
 * and these listener views, and may be called only once.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.common.widget.CustomRoundedImageView;
import com.bramelix.yingsi.ui.widget.StickyNavLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;
import com.bramelix.yingsi.ui.widget.YsPersonHomeTabLayout;

public class HomeMineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind clears it, and its null state is what marks the
     * binding as released.
     */
    private HomeMineFragment target;

    /**
     * The seven click sources, held only so unbind can remove their listeners.
     */
    private View viewEditMe;
    private View viewPropertyPageBtn;
    private View viewYsNumberLayout;
    private View viewSettingBtn;
    private View viewCollectNumberLayout;
    private View viewFansNumberLayout;
    private View viewFollowNumberLayout;

    @UiThread
    public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a typed field and a click listener.
        View view;
        target.headImageView = Utils.findRequiredViewAsType(source, R.id.head_image_view, "field 'headImageView'", CustomImageView.class);
        target.ysNumberView = Utils.findRequiredViewAsType(source, R.id.ys_number_view, "field 'ysNumberView'", TextView.class);
        target.collectNumberView = Utils.findRequiredViewAsType(source, R.id.collect_number_view, "field 'collectNumberView'", TextView.class);
        target.fansNumberView = Utils.findRequiredViewAsType(source, R.id.fans_number_view, "field 'fansNumberView'", TextView.class);
        target.followNumberView = Utils.findRequiredViewAsType(source, R.id.follow_number_view, "field 'followNumberView'", TextView.class);
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mSmartTabLayout'", YsPersonHomeTabLayout.class);
        target.pagerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'pagerView'", TabNoScrollViewPager.class);
        target.idStick = Utils.findRequiredViewAsType(source, R.id.id_stick, "field 'idStick'", StickyNavLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // For views with both a field and a click, findRequiredView fetches a plain View first,
        // castView then checks the type for the field, and that same View gets the listener.
        view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
        target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", ImageView.class);
        viewSettingBtn = view;
        // DebouncingOnClickListener calls doClick, which passes the clicked view on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", TextView.class);
        target.userSignatureView = Utils.findRequiredViewAsType(source, R.id.user_signature_view, "field 'userSignatureView'", TextView.class);
        // Stored as a plain View, so no cast is needed.
        target.forceLineView = Utils.findRequiredView(source, R.id.force_line_view, "field 'forceLineView'");
        view = Utils.findRequiredView(source, R.id.edit_me_image_view, "field 'editMeImageView' and method 'onViewClicked'");
        target.editMeImageView = Utils.castView(view, R.id.edit_me_image_view, "field 'editMeImageView'", ImageView.class);
        viewEditMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.propertyIconView = Utils.findRequiredViewAsType(source, R.id.property_icon_view, "field 'propertyIconView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.property_page_btn, "field 'propertyPageBtn' and method 'onViewClicked'");
        target.propertyPageBtn = Utils.castView(view, R.id.property_page_btn, "field 'propertyPageBtn'", TextView.class);
        viewPropertyPageBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.entranceView = Utils.findRequiredViewAsType(source, R.id.entrance_view, "field 'entranceView'", CustomRoundedImageView.class);

        // These four layouts only take clicks and no fragment field holds them, so the description
        // string names only the method.
        view = Utils.findRequiredView(source, R.id.ys_number_layout, "method 'onViewClicked'");
        viewYsNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_number_layout, "method 'onViewClicked'");
        viewCollectNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_number_layout, "method 'onViewClicked'");
        viewFansNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_number_layout, "method 'onViewClicked'");
        viewFollowNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local first, so the field can be cleared before the fragment's fields
        // are nulled through the local.
        HomeMineFragment target = this.target;
        // A second call fails here, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImageView = null;
        target.ysNumberView = null;
        target.collectNumberView = null;
        target.fansNumberView = null;
        target.followNumberView = null;
        target.mSmartTabLayout = null;
        target.pagerView = null;
        target.idStick = null;
        target.swipeRefreshLayout = null;
        target.settingBtn = null;
        target.userNameView = null;
        target.userSignatureView = null;
        target.forceLineView = null;
        target.editMeImageView = null;
        target.propertyIconView = null;
        target.propertyPageBtn = null;
        target.entranceView = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the fragment,
        // from the views.
        viewSettingBtn.setOnClickListener(null);
        viewSettingBtn = null;
        viewEditMe.setOnClickListener(null);
        viewEditMe = null;
        viewPropertyPageBtn.setOnClickListener(null);
        viewPropertyPageBtn = null;
        viewYsNumberLayout.setOnClickListener(null);
        viewYsNumberLayout = null;
        viewCollectNumberLayout.setOnClickListener(null);
        viewCollectNumberLayout = null;
        viewFansNumberLayout.setOnClickListener(null);
        viewFansNumberLayout = null;
        viewFollowNumberLayout.setOnClickListener(null);
        viewFollowNumberLayout = null;
    }
}
