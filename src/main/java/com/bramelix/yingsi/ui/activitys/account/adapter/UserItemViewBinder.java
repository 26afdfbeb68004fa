/*
 * Renders recommended users as full-span list rows with a follow button and handles following and
 * unfollowing them. bindItem styles the button from the user's isFollow flag; a click reads that
 * flag at click time and calls the follow or unfollow API. On success the flag is updated in the
 * shared adapter's item list, an event is posted, and the whole adapter is refreshed so the row
 * rebinds with the new style.
 */
package com.bramelix.yingsi.ui.activitys.account.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;

import unnamed.ErrorToastCallback;
import unnamed.EventBusHelper;
import unnamed.FullSpanItemBinder;
import unnamed.RecommendUserAdapter;
import unnamed.ResourceUtils;
import unnamed.ToastUtil;
import unnamed.UserInfoApi;

public class UserItemViewBinder extends FullSpanItemBinder<RecommendUserEntity, UserItemViewBinder.ViewHolder> {

    /**
     * The adapter whose items are searched and refreshed after a follow change; it must be the one
     * showing these rows.
     */
    private RecommendUserAdapter adapter;

    public UserItemViewBinder(RecommendUserAdapter adapter) {
        this.adapter = adapter;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.list_item_login_recommend_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull RecommendUserEntity item) {
        UserInfoEntity userInfo = item.getUserInfo();
        holder.avatar.loadCircle(userInfo.getAvatar());
        holder.nickname.setText(userInfo.getNickName());

        TextView btn = holder.followBtn;
        // Only 1 counts as followed; any other value gets the follow style.
        if (userInfo.getIsFollow() == 1) {
            btn.setBackgroundResource(R.drawable.bg_follow_btn_n);
            btn.setText(R.string.ys_follow_done_title_txt);
            btn.setTextColor(ResourceUtils.getColor(R.color.color666666));
        } else {
            btn.setBackgroundResource(R.drawable.bg_follow_btn_h);
            btn.setText(R.string.ys_main_follow_title_txt);
            btn.setTextColor(ResourceUtils.getColor(R.color.white));
        }

        // A new listener is set on every bind, replacing the previous item's, so a recycled row
        // acts for its current user. The flag is read on click rather than at bind time, so it
        // reflects updates made by setFollowState.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(userInfo.getIsFollow(), userInfo.getUId());
            }
        });
    }

    /**
     * A value of 1 means currently followed, so the click unfollows; for example, isFollow 0 calls
     * follow.
     */
    private void toggleFollow(int isFollow, long user_id) {
        if (isFollow == 1) {
            unfollow(user_id);
        } else {
            follow(user_id);
        }
    }

    private void unfollow(final long user_id) {
        // Only onSuccess is overridden, so on failure this class leaves the flag and button
        // unchanged.
        UserInfoApi.unfollowUser(user_id, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errno, String errmsg, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));
                setFollowState(0, user_id);
            }
        });
    }

    private void follow(final long user_id) {
        UserInfoApi.followUser(user_id, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errno, String errmsg, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                setFollowState(1, user_id);
            }
        });
    }

    private void setFollowState(int isFollow, long user_id) {
        //post event
        EventBusHelper.post(new FollowUserEvent(10, isFollow, user_id));

        // Items of other types are skipped, and the loop stops at the first user with a matching
        // id, so a user listed twice has only the first entry updated.
        for (Object item : adapter.getItems()) {
            if (!(item instanceof RecommendUserEntity)) {
                continue;
            }
            RecommendUserEntity entity = (RecommendUserEntity) item;
            UserInfoEntity userInfo = entity.getUserInfo();
            if (user_id == userInfo.getUId()) {
                userInfo.setIsFollow(isFollow);
                break;
            }
        }

        // Rebinds every row rather than only the changed one, since no position is tracked here.
        adapter.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_image_view)
        CustomImageView avatar;
        @BindView(R.id.user_name_view)
        TextView nickname;
        @BindView(R.id.follow_btn)
        TextView followBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding; the Unbinder it
            // returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
