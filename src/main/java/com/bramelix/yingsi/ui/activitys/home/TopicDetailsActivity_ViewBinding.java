/*
 * Wires the topic-details screen's views into the fields of a TopicDetailsActivity and routes two
 * of them to its click handler. The constructor looks each view up by id under the given root,
 * casts it to the field's type and stores it in the activity. The comment button and the header
 * image also get debounced listeners that call onViewClicked. unbind reverses this once: it nulls
 * every field it set, detaches the two listeners and drops the activity, so the views are not held
 * after teardown.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.HackyViewPager;
import com.bramelix.yingsi.ui.widget.RecyclerViewHeader;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private TopicDetailsActivity target;

  /**
   * Release-comment button view, kept only so unbind can remove its click listener.
   */
  private View releaseCommentButton;

  /**
   * Header image view, the other view given a click listener, kept for the same reason.
   */
  private View headImageButton;

  @UiThread
  public TopicDetailsActivity_ViewBinding(TopicDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the id is missing under
    // source or the view is not of the requested class, so a layout mismatch surfaces at bind time
    // rather than as a null later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cHeadImageView = Utils.findRequiredViewAsType(source, R.id.c_head_image_view, "field 'cHeadImageView'", ImageView.class);
    View view;
    // Found as a plain View first because it is used twice: once cast into the typed field and
    // once kept for the listener. The description names both uses so a failure says which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.release_comment_btn, "field 'releaseCommentBtn' and method 'onViewClicked'");
    target.releaseCommentBtn = Utils.castView(view, R.id.release_comment_btn, "field 'releaseCommentBtn'", TextView.class);
    releaseCommentButton = view;
    // The debouncing listener drops clicks that follow too closely on one already dispatched, then
    // passes the clicked view to onViewClicked, which can tell the two targets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentEditView = Utils.findRequiredViewAsType(source, R.id.comment_edit_view, "field 'commentEditView'", EditText.class);
    // The header image reuses the local view variable; both click targets share the single
    // onViewClicked entry point.
    view = Utils.findRequiredView(source, R.id.head_image_view, "field 'headImageView' and method 'onViewClicked'");
    target.headImageView = Utils.castView(view, R.id.head_image_view, "field 'headImageView'", ImageView.class);
    headImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are bound for field access only; no listener is attached to them here.
    target.flowBtn = Utils.findRequiredViewAsType(source, R.id.flow_btn, "field 'flowBtn'", ImageView.class);
    target.headImageFlowLayout = Utils.findRequiredViewAsType(source, R.id.head_image_flow_layout, "field 'headImageFlowLayout'", RelativeLayout.class);
    target.operationBtn = Utils.findRequiredViewAsType(source, R.id.operation_btn, "field 'operationBtn'", ImageView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", TextView.class);
    target.partNumberView = Utils.findRequiredViewAsType(source, R.id.part_number_view, "field 'partNumberView'", TextView.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", HackyViewPager.class);
    target.mediaAddTipsView = Utils.findRequiredViewAsType(source, R.id.media_add_tips_view, "field 'mediaAddTipsView'", TextView.class);
    target.imagePositionView = Utils.findRequiredViewAsType(source, R.id.image_position_view, "field 'imagePositionView'", TextView.class);
    target.soundOffView = Utils.findRequiredViewAsType(source, R.id.sound_off_view, "field 'soundOffView'", ToggleButton.class);
    target.lottieLikeView = Utils.findRequiredViewAsType(source, R.id.lottie_like_view, "field 'lottieLikeView'", LottieAnimationView.class);
    target.mRecyclerViewHeader = Utils.findRequiredViewAsType(source, R.id.recycler_view_header_view, "field 'mRecyclerViewHeader'", RecyclerViewHeader.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    target.inviteInfoView = Utils.findRequiredViewAsType(source, R.id.invite_info_view, "field 'inviteInfoView'", TextView.class);
    target.inviteInfoLayout = Utils.findRequiredViewAsType(source, R.id.invite_info_layout, "field 'inviteInfoLayout'", LinearLayout.class);
    target.newGuideForCommentView1 = Utils.findRequiredViewAsType(source, R.id.new_guide_for_comment_view1, "field 'newGuideForCommentView1'", TextView.class);
    target.newGuideForPraiseLayout = Utils.findRequiredViewAsType(source, R.id.new_guide_for_praise_layout, "field 'newGuideForPraiseLayout'", RelativeLayout.class);
    target.guidePraiseView = Utils.findRequiredViewAsType(source, R.id.guide_praise_view, "field 'guidePraiseView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailsActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field set in the constructor means the activity no longer holds references to
    // the views.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.cHeadImageView = null;
    target.releaseCommentBtn = null;
    target.commentEditView = null;
    target.headImageView = null;
    target.flowBtn = null;
    target.headImageFlowLayout = null;
    target.operationBtn = null;
    target.topicView = null;
    target.partNumberView = null;
    target.pagerView = null;
    target.mediaAddTipsView = null;
    target.imagePositionView = null;
    target.soundOffView = null;
    target.lottieLikeView = null;
    target.mRecyclerViewHeader = null;
    target.locationView = null;
    target.locationLayout = null;
    target.inviteInfoView = null;
    target.inviteInfoLayout = null;
    target.newGuideForCommentView1 = null;
    target.newGuideForPraiseLayout = null;
    target.guidePraiseView = null;

    // Listeners are removed before the saved views are dropped; each captures target, so leaving
    // them attached would keep the activity reachable from the views.
    releaseCommentButton.setOnClickListener(null);
    releaseCommentButton = null;
    headImageButton.setOnClickListener(null);
    headImageButton = null;
  }
}
