/*
 * Binds each followed user into a row with a circular avatar, a nickname with the current filter
 * text coloured, a follow button styled from the follow flags, and a divider. A button click calls
 * the follow or unfollow API. On success the entity's follow flag is flipped in place, a
 * FollowUserEvent is posted, every row is rebound and the activity is asked to refresh its status
 * view. setFilterText only stores the text, so it takes effect when rows are next bound.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.mine.FollowersEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.ui.activitys.mine.FollowersListActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Adapter of the list of users one follows
 */
public class FollowersAdapter extends LoadMoreQuickAdapter<FollowersEntity> {
    /**
     * Gets updateStatusView after each successful follow change; onFollowChanged skips the call
     * when this is null.
     */
    private FollowersListActivity mActivity;
    /**
     * Left indent in pixels for the divider of every row except the last, read once from a
     * dimension resource.
     */
    private int mItemLeftMargin;
    /**
     * Text to highlight in nicknames; when it is null or empty, plain names are shown.
     */
    private String mFilterText;

    public FollowersAdapter(FollowersListActivity activity, @Nullable List<FollowersEntity> data) {
        super(R.layout.adapter_fans_layout, data);
        mActivity = activity;
        mItemLeftMargin = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dm_60dp);
    }

    public void setFilterText(String filterText) {
        mFilterText = filterText;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowersEntity followersEntity) {
        final UserInfoEntity user = followersEntity.userInfo;
        helper.setTextColor(R.id.follow_btn, ResourceUtils.getColor(R.color.color666666));
        helper.setBackgroundRes(R.id.follow_btn, R.drawable.bg_follow_btn_n);

        // Empty strings are used when userInfo is null, so the name view of a recycled row is
        // overwritten rather than keeping another user's name.
        String avatar = "";
        String nickName = "";
        if (user != null) {
            avatar = user.getAvatar();
            nickName = user.getNickName();
        }
        ((CustomImageView) helper.getView(R.id.head_image_view)).loadCircle(avatar);

        AppLog.logDebug("mNickName = " + nickName + ", mFilterText = " + mFilterText);
        // Only the first occurrence is coloured, because findRange uses indexOf. For example, name
        // "annan" with filter "an" colours only characters 0 to 2. A filter that is absent from
        // the name leaves the name plain.
        if (!TextUtils.isEmpty(mFilterText)) {
            SpannableHelper spannableHelper = new SpannableHelper(nickName);
            SpannableHelper.MatchRange range = spannableHelper.findRange(mFilterText);
            if (range != null) {
                spannableHelper.setColor(R.color.color333333, range);
                helper.setText(R.id.user_name_view, spannableHelper.getSpannable());
            } else {
                helper.setText(R.id.user_name_view, nickName);
            }
        } else {
            helper.setText(R.id.user_name_view, nickName);
        }

        // set follow status
        TextView followButton = helper.getView(R.id.follow_btn);
        // Each row starts from the followed look because views are recycled; only the not-followed
        // branch switches to the filled background and white text.
        followButton.setBackgroundResource(R.drawable.bg_follow_btn_n);
        followButton.setTextColor(ResourceUtils.getColor(R.color.color333333));
        // Mutual needs both flags equal to 1. isFans 1 with isFollow 0 falls through to the
        // not-followed label.
        if (followersEntity.getIsFans() == 1 && followersEntity.getIsFollow() == 1) { // 互相关注
            followButton.setText(R.string.ys_mutual_follow_title_txt);
        } else if (followersEntity.getIsFollow() == 1) { // 已关注
            followButton.setText(R.string.ys_follow_done_title_txt);
        } else { // 未关注
            followButton.setBackgroundResource(R.drawable.bg_follow_btn_h);
            followButton.setText(R.string.ys_main_follow_title_txt);
            followButton.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        // The row for the user's own entry has no follow button.
        followButton.setVisibility(followersEntity.isSelf() ? View.GONE : View.VISIBLE);

        // follow
        helper.setOnClickListener(R.id.follow_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so after a successful toggle the next click
                // performs the opposite call.
                if (followersEntity.getIsFollow() == 1) { // 已关注/取消关注
                    cancelFollow(followersEntity);
                } else {
                    follow(followersEntity);
                }
            }
        });

        // line view
        View lineView = helper.getView(R.id.line_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        // The last row's divider runs the full width; every other row is indented by
        // mItemLeftMargin.
        if (isLastItem(followersEntity)) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = mItemLeftMargin;
        }
        lineView.setLayoutParams(layoutParams);
    }

    /**
     * Only the success path is handled here; the error path belongs to ErrorToastCallback. A null
     * entity makes no request.
     */
    private void cancelFollow(final FollowersEntity followersEntity) {
        if (followersEntity != null) {
            UserInfoApi.unfollowUser(followersEntity.uIdFollow,
                    new ErrorToastCallback<FollowResultDataEntity>() {
                        @Override
                        public void onSuccess(int errNo, String errMsg, FollowResultDataEntity obj) {
                            ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));
                            followersEntity.setIsFollow(0);
                            onFollowChanged(followersEntity);
                        }
                    });
        }
    }

    private void follow(final FollowersEntity followersEntity) {
        if (followersEntity != null) {
            UserInfoApi.followUser(followersEntity.uIdFollow,
                    new ErrorToastCallback<FollowResultDataEntity>() {
                        @Override
                        public void onSuccess(int errNo, String errMsg, FollowResultDataEntity obj) {
                            ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                            followersEntity.setIsFollow(1);
                            onFollowChanged(followersEntity);
                        }
                    });
        }
    }

    /**
     * The event carries the fixed type 4, the new follow flag and the followed user id.
     * notifyDataSetChanged rebinds every row so the button shows the new flag.
     */
    private void onFollowChanged(FollowersEntity followersEntity) {
        EventBusHelper.post(new FollowUserEvent(4,
                followersEntity.getIsFollow(),
                followersEntity.uIdFollow
        ));
        notifyDataSetChanged();
        if (mActivity != null) {
            mActivity.updateStatusView();
        }
    }
}
