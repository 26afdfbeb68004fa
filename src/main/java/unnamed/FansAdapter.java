/*
 * Binds each fan entry to a list row showing the avatar, the nickname (with the current filter
 * text colored), a follow button styled by the follow relationship, and a divider. A button tap
 * chooses follow or unfollow from the entry's current isFollow flag. Only a successful response
 * reaches onFollowChanged, which updates the entry, posts a FollowUserEvent, redraws the list and
 * asks the owning activity to refresh its status view. The filter text is read on every bind, so
 * it must be set before the redraw that should use it.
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
import com.bramelix.yingsi.core.bo.mine.FansEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.ui.activitys.mine.FansListActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansAdapter extends LoadMoreQuickAdapter<FansEntity> {
    /**
     * May be null; onFollowChanged checks it before calling updateStatusView.
     */
    private FansListActivity fansActivity;

    /**
     * Null or empty means names are shown without highlighting.
     */
    private String filterText;

    /**
     * Divider indent in pixels, resolved once from a dimen resource; every row except the last
     * uses it.
     */
    private int leftMarginNoFollow;

    public FansAdapter(FansListActivity fansActivity, @Nullable List<FansEntity> data) {
        super(R.layout.adapter_fans_layout, data);

        this.fansActivity = fansActivity;
        leftMarginNoFollow = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dm_60dp);
    }

    /**
     * Only stores the value and does not redraw, so rows change on their next bind.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /**
     * Only onSuccess is overridden, so a failed request leaves the entity and its button
     * unchanged; success marks it followed with 1.
     */
    private void follow(final FansEntity entity, final long toUId) {
        UserInfoApi.followUser(toUId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));

                onFollowChanged(entity, 1, toUId);
            }
        });
    }

    /**
     * Mirror of follow: success stores 0 and shows the unfollow toast.
     */
    private void unfollow(final FansEntity entity, final long toUId) {
        UserInfoApi.unfollowUser(toUId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));

                onFollowChanged(entity, 0, toUId);
            }
        });
    }

    /**
     * isFollow 1 sends unfollow, and any other value sends follow. The flag changes only after the
     * server answers, so a second tap before the reply repeats the same request.
     */
    private void toggleFollow(final FansEntity entity, long toUId) {
        if (entity.getIsFollow() == 1) {
            unfollow(entity, toUId);
        } else {
            follow(entity, toUId);
        }
    }

    /**
     * Posts the event (type code 3) first, then stores the new flag locally so the redraw below
     * shows the new button state.
     */
    private void onFollowChanged(FansEntity entity, int isFollow, long toUId) {
        EventBusHelper.post(new FollowUserEvent(3, isFollow, toUId));

        entity.setIsFollow(isFollow);
        // Redraws every row, not just this one, so the button picks up the new flag.
        notifyDataSetChanged();

        if (this.fansActivity != null) {
            fansActivity.updateStatusView();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final FansEntity item) {
        // Empty defaults let a row with null userInfo still bind, with a blank avatar and name.
        String avatar = "";
        String nickName = "";

        UserInfoEntity userInfoEntity = item.userInfo;

        if (userInfoEntity != null) {
            avatar = userInfoEntity.getAvatar();
            nickName = userInfoEntity.getNickName();
        }

        CustomImageView avatarView = helper.getView(R.id.head_image_view);
        avatarView.loadCircle(avatar);

        AppLog.logDebug("mNickName = " + nickName + ", mFilterText = " + filterText);
        // Highlights only when a filter is set and findRange locates it in the nickname; a null
        // range falls back to the plain name.
        if (!TextUtils.isEmpty(filterText)) {
            SpannableHelper nameSpannableHelper = new SpannableHelper(nickName);
            SpannableHelper.MatchRange range = nameSpannableHelper.findRange(filterText);
            if (range != null) {
                nameSpannableHelper.setColor(R.color.color333333, range);
                helper.setText(R.id.user_name_view, nameSpannableHelper.getSpannable());
            } else {
                helper.setText(R.id.user_name_view, nickName);
            }
        } else {
            helper.setText(R.id.user_name_view, nickName);
        }

        TextView followView = helper.getView(R.id.follow_btn);
        // Resets to the "followed" look first because rows are recycled; only the not-followed
        // branch switches to the highlighted background and white text.
        followView.setBackgroundResource(R.drawable.bg_follow_btn_n);
        followView.setTextColor(ResourceUtils.getColor(R.color.color333333));

        // isFans 1 and isFollow 1 shows mutual; isFans 0 and isFollow 1 shows followed; isFollow 0
        // shows the highlighted follow button whatever isFans is.
        if (item.getIsFans() == 1 && item.getIsFollow() == 1) {
            followView.setText(R.string.ys_mutual_follow_title_txt);
        } else {
            if (item.getIsFollow() == 1) {
                followView.setText(R.string.ys_follow_done_title_txt);
            } else {
                followView.setBackgroundResource(R.drawable.bg_follow_btn_h);
                followView.setText(R.string.ys_main_follow_title_txt);
                followView.setTextColor(ResourceUtils.getColor(R.color.white));
            }
        }

        // Hidden on the user's own entry.
        followView.setVisibility(item.isSelf() ? View.GONE : View.VISIBLE);

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fan's id uIdFans is the target of the request.
                toggleFollow(item, item.uIdFans);
            }
        });

        View lineView = helper.getView(R.id.line_view);

        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        // The last row's divider spans full width (margin 0); the others are indented. The margin
        // is set both ways because recycled rows keep their old params.
        if (isLastItem(item)) {
            mLayoutParams.leftMargin = 0;
        } else {
            mLayoutParams.leftMargin = leftMarginNoFollow;
        }

        lineView.setLayoutParams(mLayoutParams);
    }
}
