/*
 * Binds one row of the notices list and handles following from it. convert shows the operator's
 * avatar and name, a follow button or a media thumbnail, the time and the text, and wires the
 * follow button to toggleFollow. toggleFollow calls the follow or unfollow API depending on the
 * item's state when tapped. On success, updateFollowState writes the new state into the matching
 * loaded item, redraws the list and posts a FollowUserEvent. Every bind resets the views and
 * listeners that a recycled row could carry over.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRoundedImageView;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.home.NewsNoticesEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 通知消息列表
 */

public class NewsNoticesAdapter extends LoadMoreQuickAdapter<NewsNoticesEntity> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * The 5dp dimension, converted to pixels once in the constructor and passed as padding to each
     * content image load.
     */
    private int imagePadding;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public NewsNoticesAdapter(Context context, @Nullable List<NewsNoticesEntity> data) {
        super(R.layout.adapter_news_notices_layout, data);

        this.context = context;

        imagePadding = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dm_5dp);
    }

    /**
     * 更新关注状态
     *
     * @param isFollowed 是否关注
     * @param userId     用户id
     */
    private void updateFollowState(int isFollowed, long userId) {
        // Only the first entry whose operator UID matches is changed before the loop stops; the
        // full redraw then shows its new label.
        for (NewsNoticesEntity entity : mData) {
            if (userId == entity.getInfoOperatorUID()) {
                entity.setInfoOperatorFollowByUID(isFollowed);
                break;
            }
        }

        notifyDataSetChanged();

        // Posts the new state and the user id on the event bus so subscribers elsewhere can
        // reflect the change; the first argument 5 is passed as is.
        EventBusHelper.post(new FollowUserEvent(5, isFollowed, userId));
    }
    /**
     * 关注用户
     *
     * @param userId 用户UID
     */
    private void followUser(final long userId) {
        // The follow state changes only when onSuccess runs, which shows a toast and records the
        // state as 1.
        UserInfoApi.followUser(userId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String message, FollowResultDataEntity o) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                updateFollowState(1, userId);
            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param userId 用户UID
     */
    private void unfollowUser(final long userId) {
        // Mirrors followUser, recording 0 on success.
        UserInfoApi.unfollowUser(userId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String message, FollowResultDataEntity o) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));
                updateFollowState(0, userId);
            }
        });
    }

    /**
     * 关注/取消关注
     *
     * @param isFollow 是否已关注
     * @param userId   用户UID
     */
    private void toggleFollow(boolean isFollow, long userId) {
        // An already followed user is unfollowed; otherwise the user is followed.
        if (isFollow) {
           unfollowUser(userId);
        } else {
            followUser(userId);
        }
     }

    @Override
    protected void convert(BaseViewHolder helper, final NewsNoticesEntity item) {
        final YingSiMainUserEntity user = item.uIdInfoOperator;
        final TextView followResultView = helper.getView(R.id.follow_btn);

        CustomRoundedImageView headImgView = helper.getView(R.id.head_image_view);
        if (user != null) {
            headImgView.loadCircle(user.avatar);
            helper.setText(R.id.user_name_view, user.nickName);

            headImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageDetailsActivity.start(context, user.uId, user.isBeDisabled);
                }
            });

            helper.setOnClickListener(R.id.user_name_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageDetailsActivity.start(context, user.uId, user.isBeDisabled);
                }
            });
        } else {
            // Without an operator the avatar, name and listeners are cleared, so a recycled row
            // never opens the previous item's user.
            headImgView.loadCircle(null);
            headImgView.setOnClickListener(null);
            helper.setText(R.id.user_name_view, "");
            helper.getView(R.id.user_name_view).setOnClickListener(null);
        }

        CustomRoundedImageView contentImageView = helper.getView(R.id.content_image_view);
        // The follow button and the content image are made exclusive here, but the media check
        // further down runs later and settles the image's final visibility.
        if (item.isShowFollowBtn()) {
            followResultView.setVisibility(View.VISIBLE);
            contentImageView.setVisibility(View.GONE);
       } else {
            followResultView.setVisibility(View.GONE);
            contentImageView.setVisibility(View.VISIBLE);
       }

        // 是否已关注
        if (item.isFollow() && item.isFan()) {
            followResultView.setText(R.string.ys_mutual_follow_title_txt);
            followResultView.setBackgroundResource(R.drawable.bg_follow_btn_n);
            followResultView.setTextColor(ResourceUtils.getColor(R.color.color666666));
        } else {
            if (item.isFollow()) {
                followResultView.setText(R.string.ys_follow_done_title_txt);
                followResultView.setBackgroundResource(R.drawable.bg_follow_btn_n);
                followResultView.setTextColor(ResourceUtils.getColor(R.color.color666666));
           } else {
                followResultView.setText(R.string.ys_main_follow_title_txt);
                followResultView.setBackgroundResource(R.drawable.bg_follow_btn_h);
                followResultView.setTextColor(ResourceUtils.getColor(R.color.white));
            }
        }

        final YingSiMainMediaEntity mediaInfo = item.mediaInfo;
        // A row with media info always shows the image, even when the follow button is also
        // visible; without media info the image is hidden.
        if (mediaInfo != null) {
            contentImageView.setVisibility(View.VISIBLE);
            contentImageView.loadImage(mediaInfo.getImageUrl(), R.color.colorD0D0D0, imagePadding);

            contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic is opened with the media's cId and cmId and the item's mediaKey.
                    TopicDetailsActivity.launch(context, mediaInfo.cId, item.mediaKey, mediaInfo.cmId);
                }
            });
        } else {
            contentImageView.setVisibility(View.GONE);
        }

        helper.setText(R.id.yingsi_date_view, DateFormatUtils.format(item.firstTime));
        // The listener reads item.isFollow() when tapped, not when bound, so it acts on whatever
        // state the item holds at that moment.
        followResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(item.isFollow(), item.getInfoOperatorUID());
            }
        });

        TextView commentDesView = helper.getView(R.id.comment_content_view);
        commentDesView.setVisibility(View.VISIBLE);
        commentDesView.setText(item.text);

        TextView deleteTipView = helper.getView(R.id.comment_is_deleted_view);
        // Hidden first on every bind so a recycled row does not keep the notice; a deleted comment
        // then swaps the text for the notice.
        deleteTipView.setVisibility(View.GONE);
        if (item.isCommentDeleted()) {
            deleteTipView.setVisibility(View.VISIBLE);
            commentDesView.setVisibility(View.GONE);
        }

        // Tapping the notice only shows a toast, through a debounced listener.
        deleteTipView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ToastUtil.show(ResourceUtils.getString(R.string.ys_comment_is_deleted_toast_txt));
            }
        });
    }
}
