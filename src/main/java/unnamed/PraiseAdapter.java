/*
 * Binds each like entry of a post to a row with the liker's circular avatar loaded through Glide,
 * their nickname with the filter text colored, a follow button styled by the relationship, and a
 * divider. Tapping the name or avatar opens that user's homepage. Tapping the follow button sends
 * follow or unfollow; on success updateFollowState stamps the new state on every row whose user
 * has that id, posts a FollowUserEvent and redraws the list. Rows with no userInfo show the
 * placeholder avatar and an empty name, and their taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsLikeEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PraiseAdapter extends LoadMoreQuickAdapter<YsLikeEntity> {
    /**
     * Used only to start the homepage activity from name and avatar taps.
     */
    private Context context;

    private String filterText;

    /**
     * Divider indent in pixels from a dimen resource; every row except the last uses it.
     */
    private int leftMarginNoFollow;

    public PraiseAdapter(Context context, @Nullable List<YsLikeEntity> data) {
        super(R.layout.adapter_ys_praise_layout, data);

        this.context = context;
        leftMarginNoFollow = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dm_60dp);
    }

    /**
     * Only stores the value; rows change on their next bind.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    protected void convert(BaseViewHolder helper, final YsLikeEntity item) {
        final YingSiMainUserEntity userInfo = item.userInfo;
        TextView followButton = helper.getView(R.id.follow_btn);

        // The user's own entry has no button. Otherwise the order is mutual (isTwo), then
        // followed, then the highlighted follow button, each setting text, color and background so
        // recycled rows never keep an old style.
        if (item.isSelf()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);

            if (item.isTwo()) {
                followButton.setText(R.string.ys_mutual_follow_title_txt);
                followButton.setTextColor(ResourceUtils.getColor(R.color.color666666));
                followButton.setBackgroundResource(R.drawable.bg_follow_btn_n);
            } else if (item.isFollow()) {
                followButton.setText(R.string.ys_follow_done_title_txt);
                followButton.setTextColor(ResourceUtils.getColor(R.color.color666666));
                followButton.setBackgroundResource(R.drawable.bg_follow_btn_n);
            } else {
                followButton.setText(R.string.ys_main_follow_title_txt);
                followButton.setTextColor(ResourceUtils.getColor(R.color.white));
                followButton.setBackgroundResource(R.drawable.bg_follow_btn_h);
            }
        }

        ImageView headView = helper.getView(R.id.head_image_view);
        // A null avatar url ends at the error drawable, which is the same image as the
        // placeholder, so a missing user looks the same as a loading one.
        Glide.with(ResourceUtils.getContext())
                .load(userInfo != null ? userInfo.avatar : null)
                .asBitmap().placeholder(R.drawable.mine_pic_empty_state_head_image)
                .error(R.drawable.mine_pic_empty_state_head_image)
                .into(new CircleBitmapTarget(headView));

        // Empty name when userInfo is missing.
        String name = userInfo != null ? userInfo.nickName : "";

        // Colors the part of the name matching the non-empty filter text; with no filter the plain
        // name is set.
        if (!TextUtils.isEmpty(filterText)) {
            SpannableHelper sh = new SpannableHelper(name);
            sh.setColor(R.color.color333333, sh.findRange(filterText));
            helper.setText(R.id.name_praise_view, sh.getSpannable());
        } else {
            helper.setText(R.id.name_praise_view, name);
        }

        helper.setOnClickListener(R.id.name_praise_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows without userInfo are ignored, since no user id is available.
                if (userInfo == null) {
                    return;
                }
                PersonalHomepageDetailsActivity.start(context, userInfo.uId, userInfo.isBeDisabled);
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                // Chooses the request from the entry's current follow flag.
                if (item.isFollow()) {
                    unfollow(userInfo.uId);
                } else {
                    follow(userInfo.uId);
                }
            }
        });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                PersonalHomepageDetailsActivity.start(context, userInfo.uId, userInfo.isBeDisabled);
            }
        });

        View lineView = helper.getView(R.id.line_view);

        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        // The last row's divider spans full width (margin 0), the others are indented; both cases
        // are set because rows are recycled.
        if (isLastItem(item)) {
            mLayoutParams.leftMargin = 0;
        } else {
            mLayoutParams.leftMargin = leftMarginNoFollow;
        }

        lineView.setLayoutParams(mLayoutParams);
    }

    /**
     * Only onSuccess is overridden, so a failed request changes nothing locally; success applies
     * state 1.
     */
    private void follow(final long uId) {
        UserInfoApi.followUser(uId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, FollowResultDataEntity dataEntity) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));

                updateFollowState(uId, 1);
            }
        });
    }

    /**
     * Mirror of follow: success applies state 0 with the unfollow toast.
     */
    private void unfollow(final long uId) {
        UserInfoApi.unfollowUser(uId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, FollowResultDataEntity dataEntity) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_del_success));

                updateFollowState(uId, 0);
            }
        });
    }

    /**
     * Scans every row instead of stopping at the first match and skips rows without userInfo, so
     * every entry for user uId gets the new isFollow value.
     */
    private void updateFollowState(long uId, int state) {
        for (YsLikeEntity entity : mData) {
            YingSiMainUserEntity mainUserEntity = entity.userInfo;

            if (mainUserEntity == null) {
                continue;
            }

            if (mainUserEntity.uId == uId) {
                mainUserEntity.isFollow = state;
            }
        }

        // Posts with type code 7, then redraws every row so buttons reflect the change.
        EventBusHelper.post(new FollowUserEvent(7, state, uId));

        notifyDataSetChanged();
    }
}
