/*
 * Binds recommended users to rows showing a label, avatar, nickname and a follow button whose look
 * depends on the user's follow flag. Tapping the button sends a follow or unfollow request through
 * UserInfoApi, using the flag and id captured at bind time. On success it shows a toast, posts a
 * FollowUserEvent, sets the new flag on the first entry with that user id, and refreshes the list.
 * The rebind then picks up the new state.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendUserQuickAdapter extends LoadMoreQuickAdapter<RecommendUserEntity> {
    public RecommendUserQuickAdapter(@Nullable List<RecommendUserEntity> data) {
        super(R.layout.adapter_recomment_user_layout, data);
    }

    /**
     * Flag 1 means "already following" and triggers an unfollow. Any other value, including the -1
     * used when user info is missing, triggers a follow.
     */
    private void toggleFollow(int flag, long followId) {
        if (flag == 1) {
            unfollow(followId);
        } else {
            follow(followId);
        }
    }

    private void follow(final long followId) {
        UserInfoApi.followUser(followId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String error, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                updateFollowState(1, followId);
            }
        });
    }

    private void updateFollowState(int flag, long followId) {
        // The event is posted before the local list changes, with type 10, the new flag and the
        // user id. Only the first entry with that id is updated.
        EventBusHelper.post(new FollowUserEvent(10, flag, followId));
        for (RecommendUserEntity item : mData) {
            UserInfoEntity info = item.getUserInfo();
            if (info != null && followId == info.getUId()) {
                info.setIsFollow(flag);
                break;
            }
        }
        notifyDataSetChanged();
    }

    private void unfollow(final long followId) {
        UserInfoApi.unfollowUser(followId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String error, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));
                updateFollowState(0, followId);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserEntity item) {
        // Defaults used when user info is missing: empty avatar and name, id -1, and flag -1. This
        // renders the not-following style, and a tap sends a follow for id -1.
        String avatar = "", nickname = "";
        UserInfoEntity userInfo = item.getUserInfo();
        long userId = -1;
        int followFlag = -1;
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
            nickname = userInfo.getNickName();
            followFlag = userInfo.getIsFollow();
            userId = userInfo.getUId();
        }

        // Falls back to a built-in string resource when the entry's text is empty.
        String extra = item.getText();
        if (!TextUtils.isEmpty(extra)) {
            helper.setText(R.id.user_tyle_view, extra);
        } else {
            helper.setText(R.id.user_tyle_view, R.string.ys_you_may_know_some_one_title_txt);
        }

        ((CustomImageView) helper.getView(R.id.head_image_view)).loadCircle(avatar);
        helper.setText(R.id.user_name_view, nickname);

        TextView followBtn = helper.getView(R.id.follow_btn);
        if (followFlag == 1) {
            followBtn.setBackgroundResource(R.drawable.bg_follow_btn_n);
            followBtn.setText(R.string.ys_follow_done_title_txt);
            followBtn.setTextColor(ResourceUtils.getColor(R.color.color666666));
        } else {
            followBtn.setBackgroundResource(R.drawable.bg_follow_btn_h);
            followBtn.setText(R.string.ys_main_follow_title_txt);
            followBtn.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        // Captured at bind time. After a successful request notifyDataSetChanged rebinds the row,
        // so later taps use the updated flag.
        final int follow = followFlag;
        final long cFollowId = userId;
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(follow, cFollowId);
            }
        });
    }
}
