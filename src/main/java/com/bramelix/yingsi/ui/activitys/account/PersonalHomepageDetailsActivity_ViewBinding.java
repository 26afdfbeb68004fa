/*
 * Wires the personal homepage activity's views to its fields and routes clicks on eight views to
 * its single onViewClicked handler. The constructor looks up each view by id inside the given root
 * and assigns it to the activity. For each clickable view it also keeps the view in a private
 * field so the listener can be removed later. unbind must run once, after the constructor; it
 * clears every activity field and listener set here, and a second call throws. Lookups are
 * "required", so a layout missing any of these ids fails during binding rather than later with a
 * null field.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.ui.widget.StickyNavLayout;
import com.bramelix.yingsi.ui.widget.TabNoScrollViewPager;
import com.bramelix.yingsi.ui.widget.YsPersonHomeTabLayout;

/**
 * Binding object handed out as an Unbinder; holding it keeps a reference to the activity until
 * unbind is called.
 */
public class PersonalHomepageDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, non-null between construction and unbind; its null value marks the
     * bindings as cleared.
     */
    private PersonalHomepageDetailsActivity target;

    /**
     * Views that received a click listener, kept because unbind must detach those listeners; views
     * that are only assigned to activity fields are reached through the activity instead.
     */
    private View backBtnView;
    private View menuBtnView;
    private View propertyLayoutView;
    private View editMeImageViewView;
    private View ysNumberLayoutView;
    private View imageNumberLayoutView;
    private View fansNumberLayoutView;
    private View followNumberLayoutView;

    /**
     * Must run on the UI thread because it touches views; source is the root searched for every
     * id. The string passed with each lookup only names the field or method in the exception
     * message when an id is missing or of the wrong type.
     */
    @UiThread
    public PersonalHomepageDetailsActivity_ViewBinding(final PersonalHomepageDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup both finds and type-checks the view: for example, head_image_view must be a
        // CustomImageView or binding throws.
        target.headImageView = Utils.findRequiredViewAsType(source, R.id.head_image_view, "field 'headImageView'", CustomImageView.class);
        target.ysNumberView = Utils.findRequiredViewAsType(source, R.id.ys_number_view, "field 'ysNumberView'", TextView.class);
        target.imageNumberView = Utils.findRequiredViewAsType(source, R.id.image_number_view, "field 'imageNumberView'", TextView.class);
        target.fansNumberView = Utils.findRequiredViewAsType(source, R.id.fans_number_view, "field 'fansNumberView'", TextView.class);
        target.followNumberView = Utils.findRequiredViewAsType(source, R.id.follow_number_view, "field 'followNumberView'", TextView.class);
        // Field names need not match ids; the tab layout and pager are found under the sticky nav
        // layout's ids.
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mSmartTabLayout'", YsPersonHomeTabLayout.class);
        target.pagerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'pagerView'", TabNoScrollViewPager.class);
        target.idStick = Utils.findRequiredViewAsType(source, R.id.id_stick, "field 'idStick'", StickyNavLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // Views that are both fields and click targets are first found as a plain View and then
        // cast, so the error message can name both the field and the method.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backBtnView = view;
        // The debouncing listener drops a rapid second click, so onViewClicked is not run twice
        // for one double tap; the handler must tell the eight sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onViewClicked'");
        target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", ImageView.class);
        menuBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", TextView.class);
        target.userSignatureView = Utils.findRequiredViewAsType(source, R.id.user_signature_view, "field 'userSignatureView'", TextView.class);
        target.propertyPageBtn = Utils.findRequiredViewAsType(source, R.id.property_page_btn, "field 'propertyPageBtn'", TextView.class);
        target.titleConView = Utils.findRequiredViewAsType(source, R.id.title_con_view, "field 'titleConView'", TextView.class);
        // Declared as a plain View on the activity, so no cast is needed.
        target.forceLineView = Utils.findRequiredView(source, R.id.force_line_view, "field 'forceLineView'");
        view = Utils.findRequiredView(source, R.id.property_layout, "field 'propertyLayout' and method 'onViewClicked'");
        target.propertyLayout = Utils.castView(view, R.id.property_layout, "field 'propertyLayout'", RelativeLayout.class);
        propertyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_me_image_view, "field 'editMeImageView' and method 'onViewClicked'");
        target.editMeImageView = Utils.castView(view, R.id.edit_me_image_view, "field 'editMeImageView'", ImageView.class);
        editMeImageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.propertyIconView = Utils.findRequiredViewAsType(source, R.id.property_icon_view, "field 'propertyIconView'", ImageView.class);
        target.recommendUserLayout = Utils.findRequiredViewAsType(source, R.id.recommend_user_layout, "field 'recommendUserLayout'", LinearLayout.class);
        target.closeRecommendFriendView = Utils.findRequiredViewAsType(source, R.id.close_recommend_friend_view, "field 'closeRecommendFriendView'", ImageView.class);
        target.recommendListView = Utils.findRequiredViewAsType(source, R.id.recommend_list_view, "field 'recommendListView'", RecyclerView.class);
        // The four count layouts are click targets only, with no activity field, so the private
        // field below is the only reference unbind has to them.
        view = Utils.findRequiredView(source, R.id.ys_number_layout, "method 'onViewClicked'");
        ysNumberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_number_layout, "method 'onViewClicked'");
        imageNumberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_number_layout, "method 'onViewClicked'");
        fansNumberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_number_layout, "method 'onViewClicked'");
        followNumberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses overriding this must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and nulled before anything else is cleared, so any later call hits
        // the check and throws.
        PersonalHomepageDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the views; any access to them
        // afterwards sees null.
        target.headImageView = null;
        target.ysNumberView = null;
        target.imageNumberView = null;
        target.fansNumberView = null;
        target.followNumberView = null;
        target.mSmartTabLayout = null;
        target.pagerView = null;
        target.idStick = null;
        target.swipeRefreshLayout = null;
        target.backBtn = null;
        target.menuBtn = null;
        target.userNameView = null;
        target.userSignatureView = null;
        target.propertyPageBtn = null;
        target.titleConView = null;
        target.forceLineView = null;
        target.propertyLayout = null;
        target.editMeImageView = null;
        target.propertyIconView = null;
        target.recommendUserLayout = null;
        target.closeRecommendFriendView = null;
        target.recommendListView = null;

        // Listeners are removed before the references are dropped because each anonymous listener
        // holds the activity, which would otherwise stay reachable through the views.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        menuBtnView.setOnClickListener(null);
        menuBtnView = null;
        propertyLayoutView.setOnClickListener(null);
        propertyLayoutView = null;
        editMeImageViewView.setOnClickListener(null);
        editMeImageViewView = null;
        ysNumberLayoutView.setOnClickListener(null);
        ysNumberLayoutView = null;
        imageNumberLayoutView.setOnClickListener(null);
        imageNumberLayoutView = null;
        fansNumberLayoutView.setOnClickListener(null);
        fansNumberLayoutView = null;
        followNumberLayoutView.setOnClickListener(null);
        followNumberLayoutView = null;
    }
}
