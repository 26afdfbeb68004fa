/*
 * Binds each review entry to a card showing the sender's avatar and nickname, a paged media viewer
 * with tab strip and "n/m" counter, a pass-through button and a mute toggle. Tapping the button
 * sends an approval, marks the entry reviewed, refreshes the list and asks the fragment to reload.
 * Autoplay runs only while this adapter is registered with VideoPlayerManager, which happens
 * between setVisibleToUser and setInvisibleToUser. playVisibleVideos runs when scrolling settles
 * and shortly after each data change. It asks the first pager that is at least half on screen to
 * play. playingView tracks the playing view: its photo fades out on a player event and fades back
 * in when another view takes over or the adapter is hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainParticipationEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainReviewEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserSettingsSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.NewsYingSiFragment;
import com.bramelix.yingsi.ui.adapters.home.YingSiImageItemAdapter;
import com.bramelix.yingsi.ui.widget.HackyViewPager;
import com.bramelix.yingsi.util.YsOnPageChangeListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class NewsYingSiAdapter extends LoadMoreQuickAdapter<YingSiMainReviewEntity> implements PlayerEventListener, YingSiImageItemAdapter.AutoPlayChecker {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Last view passed to onPlayVideo. Its photo is restored when a new view starts or
     * setInvisibleToUser runs, and safeHide fades the photo on it.
     */
    private View playingView;
    private final AudioManager audioManager;
    private NewsYingSiFragment fragment;
    /**
     * Read once here, so every pager is this wide and its height is derived from it in convert.
     */
    private int screenWidth;

    public NewsYingSiAdapter(NewsYingSiFragment fragment, Context context, RecyclerView recyclerView, @Nullable List<YingSiMainReviewEntity> data) {
        super(R.layout.adapter_news_yingsi_layout, data);
        this.fragment = fragment;
        this.context = context;
        this.recyclerView = recyclerView;
        this.screenWidth = DisplayUtils.getScreenWidth();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so autoplay is retried only once a scroll
                // or fling has stopped, not on every scroll step.
                if (newState == 0) {
                    playVisibleVideos();
                }
            }
        });

        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The 100 ms delay lets the lookup in playVisibleVideos run after the list has had
                // a chance to lay out the rebound rows, not against the state from before the
                // change.
                NewsYingSiAdapter.this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVisibleVideos();
                    }
                }, 100);
            }
        });

    }

    /**
     * Linear search that returns the first entry whose cjrId matches. A null list or no match
     * gives null, which convert and bindParticipationInfo treat as "no participant".
     */
    private YingSiMainParticipationEntity findParticipation(long cjrId, List<YingSiMainParticipationEntity> participationList) {
        if (participationList != null) {
            for (YingSiMainParticipationEntity item : participationList) {
                if (cjrId == item.cjrId) {
                    return item;
                }
            }
        }
        return null;
    }

    private void setPageIndex(TextView view, int index, int count) {
        if (view != null) {
            // index is zero-based and shown one-based, e.g. index 0 with 3 items shows "1/3".
            view.setText((index + 1) + "/" + count);
        }
    }

    /**
     * On a null entity the tips view is hidden and both views are cleared.
     */
    private void bindParticipationInfo(TextView tipsView, TextView dateView, YingSiMainParticipationEntity participationEntity) {
        if (participationEntity != null) {
            // An empty title hides the tips view, but the text is still set so no stale title
            // remains.
            if (TextUtils.isEmpty(participationEntity.title)) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
            tipsView.setText(participationEntity.title);
            dateView.setText(DateFormatUtils.formatDate(participationEntity.firstTime));
        } else {
            tipsView.setVisibility(View.GONE);
            tipsView.setText("");
            dateView.setText("");
        }
    }

    private void approveReview(YingSiMainReviewEntity model) {
        // Sends the entry's cjrId with action 1. The entry is changed only inside onSuccess, so it
        // stays unreviewed unless the request succeeds.
        YingSiApi.handleJoinRequest(model.cjrId, 1,
                new ErrorToastCallback<String>() {
                    @Override
                    public void onSuccess(int code, String error, String responseBody) {
                        ToastUtil.show(ResourceUtils.getString(R.string.ys_my_review_result_title_txt));
                        markReviewed(model);
                    }
                });

    }

    private YingSiMainUserEntity findUser(long uId, List<YingSiMainUserEntity> userList) {
        if (userList != null) {
            for (YingSiMainUserEntity userEntity : userList) {
                if (uId == userEntity.uId) {
                    return userEntity;
                }
            }
        }
        return null;
    }

    /**
     * Matches by reference (==), not equality, so only the same instance that was bound is marked.
     * The list is refreshed and the fragment reload requested even when nothing matched.
     */
    private void markReviewed(YingSiMainReviewEntity model) {
        for (YingSiMainReviewEntity item : mData) {
            if (item == model) {
                item.review = 1;
                break;
            }
        }
        notifyDataSetChanged();
        reloadFragment();
    }

    /**
     * Returns how many pixels of the view are on screen, clipped at the RecyclerView top and at
     * the screen bottom. Example: recycler top 200, view top 150, height 600 gives 600 + (150 -
     * 200) = 550. With view top 1500, height 600 and screen height 1920, it gives 1920 - 1500 =
     * 420. A null view gives 0.
     */
    private int computeVisibleHeight(View view) {
        int visibleHeight = 0;
        if (view != null) {
            int[] recyclerLoc = new int[2];
            recyclerView.getLocationOnScreen(recyclerLoc);
            int recyclerTop = recyclerLoc[1];

            int[] viewLoc = new int[2];
            view.getLocationOnScreen(viewLoc);
            int height = view.getHeight();
            if (viewLoc[1] <= recyclerTop) {
                visibleHeight = height + (viewLoc[1] - recyclerTop);
            } else if ((viewLoc[1] + height) >= DisplayUtils.getScreenHeight()) {
                visibleHeight = DisplayUtils.getScreenHeight() - viewLoc[1];
            } else {
                visibleHeight = height;
            }
        }
        return visibleHeight;
    }

    private void showPhotoView(View view) {
        if (view != null) {
            // Zero duration makes the photo fully opaque at once; it reverses the 300 ms fade-out
            // in safeHide.
            view.findViewById(R.id.photo_view).animate().alpha(1f).setDuration(0).start();
        }
    }

    private void reloadFragment() {
        if (fragment != null) {
            fragment.reloadIfVisible();
        }
    }

    /**
     * Opens the login screen as a side effect when the user is logged out, so callers only need to
     * act on a true result.
     */
    private boolean checkLoggedIn() {
        boolean isLoggedIn = LoginSp.getInstance().isLogin();
        if (!isLoggedIn) {
            LoginActivity.launch(context);
        }
        return isLoggedIn;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // Autoplay is allowed exactly while this adapter is registered with the player manager.
        return isVideoPlaying();
    }

    public void setVolume(float v) {
        VideoPlayerManager.getInstance().setVolume(v, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, final YingSiMainReviewEntity item) {
        final YingSiMainEntity content = item.contentInfo;
        // The first-image block is hidden once the entry has passed through.
        helper.getView(R.id.first_image_layout).setVisibility(item.isPassThrough() ? View.GONE : View.VISIBLE);

        CustomImageView firstImageView = helper.getView(R.id.first_image_view);
        final YingSiMainMediaEntity media = item.firstMediaInfo;
        // Without first media a placeholder background is shown, and the click below then does
        // nothing.
        if (media != null) {
            firstImageView.load(media.getThumbUrl());
        } else {
            firstImageView.setBackgroundResource(R.drawable.img_deleted);
        }
        firstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media != null) {
                    TopicDetailsActivity.launch(context, media.cId, null, media.cmId);
                }
            }
        });

        // yingsi join title
        YingSiMainParticipationEntity partEntity = findParticipation(item.cjrId, content.participationList);
        // When the participation or its user is missing, the header falls back to id -1, flag 0
        // and empty strings. A tap on the avatar or title still opens the homepage with id -1.
        YingSiMainUserEntity userEntity = null;
        if (partEntity != null) {
            userEntity = findUser(partEntity.uIdSend, content.userList);
        }
        final long headUserId = userEntity != null ? userEntity.uId : -1;
        final int headIsBeDisabled = userEntity != null ? userEntity.isBeDisabled : 0;
        final String headNickname = userEntity != null ? userEntity.nickName : "";
        final String headAvatar = userEntity != null ? userEntity.avatar : "";

        CustomImageView headImageView = helper.getView(R.id.head_image_view);
        headImageView.loadCircle(headAvatar);
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepageDetailsActivity.start(context, headUserId, headIsBeDisabled);
            }
        });
        TextView joinTitleView = helper.getView(R.id.join_title_txt);
        // With an empty nickname the title starts with a space and no styling is applied.
        // Otherwise only the matched nickname range is bold, 15 in size and dark grey.
        String joinTitle = headNickname + " " + ResourceUtils.getString(R.string.ys_join_self_ys_title_txt);
        if (!TextUtils.isEmpty(headNickname)) {
            SpannableHelper titleHelper = new SpannableHelper(joinTitle);
            SpannableHelper.MatchRange range = titleHelper.findRange(headNickname);
            titleHelper.setStyle(Typeface.BOLD, range);
            titleHelper.setAbsoluteSize(15, range);
            titleHelper.setColor(R.color.color333333, range);
            joinTitleView.setText(titleHelper.getSpannable());
        } else {
            joinTitleView.setText(joinTitle);
        }

        joinTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepageDetailsActivity.start(context, headUserId, headIsBeDisabled);
            }
        });

        TextView yingSiDateView = helper.getView(R.id.yingsi_date_view);
        TextView yingSiTipsView = helper.getView(R.id.yingsi_tips_view);

        List<YingSiMainMediaEntity> mediaList = content.mediaList;
        bindParticipationInfo(yingSiTipsView, yingSiDateView, partEntity);

        // Starts at 1 so the counter has a valid total even with no media. The counter is shown
        // only when there are at least two items.
        int mediaSize = 1;
        TextView pageIndexView = helper.getView(R.id.image_position_view);
        if (mediaList != null && mediaList.size() > 0) {
            mediaSize = mediaList.size();
            if (mediaSize > 1) {
                pageIndexView.setVisibility(View.VISIBLE);
            } else {
                pageIndexView.setVisibility(View.GONE);
            }
        } else {
            pageIndexView.setVisibility(View.GONE);
        }
        setPageIndex(pageIndexView, content.index, mediaSize);

        SmartTabLayout tabView = helper.getView(R.id.ys_smart_tab_view);
        HackyViewPager pagerView = helper.getView(R.id.pager_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerView.getLayoutParams();
        params.width = screenWidth;
        // Height follows the content's ratio, e.g. a 1080 wide screen with ratio 1.25 gives 1350.
        params.height = (int) (screenWidth * content.getRatio());
        pagerView.setLayoutParams(params);

        // A new page adapter is built on every bind, so recycled pagers never keep the previous
        // entry's media.
        YingSiImageItemAdapter adapter = new YingSiImageItemAdapter(context, mediaList, pagerView);
        adapter.setPlayVideoListener(new YingSiImageItemAdapter.PlayVideoListener() {
            @Override
            public void onPlayVideo(View v, YingSiMainMediaEntity media) {
                // The previously playing view gets its photo back before the new view is recorded
                // as playing.
                showPhotoView(playingView);
                playingView = v;
            }
        });
        // The page adapter asks this adapter's isAutoPlayEnabled before autoplaying.
        adapter.setAutoPlayChecker(NewsYingSiAdapter.this);
        pagerView.setAdapter(adapter);
        tabView.setViewPager(pagerView);
        adapter.setGestureListener(new YingSiImageItemAdapter.MediaGestureListener() {
            @Override
            public void onSingleTap(YingSiMainMediaEntity media, int position) {
                if (checkLoggedIn()) {
                    TopicDetailsActivity.launch(context, content.cId, content.mediaKey, media.cmId);
                }
            }

            @Override
            public void onLongPress(YingSiMainMediaEntity media, int position) {

            }

            @Override
            public void onDoubleTap(YingSiMainMediaEntity media, int position) {

            }
        });

        // Same two-item threshold as the page counter.
        if (mediaList == null || mediaList.size() < 2) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }

        // Recycled pagers still hold the listener from their previous bind in their tag. Removing
        // it keeps page swipes from rewriting the old entity's index.
        if (pagerView.getTag() instanceof ViewPager.OnPageChangeListener) {
            pagerView.removeOnPageChangeListener((ViewPager.OnPageChangeListener) pagerView.getTag());
        }

        YsOnPageChangeListener pageChangeListener = new YsOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stores the page in content.index so a later rebind restores it, and flags only
                // the selected media item.
                List<YingSiMainMediaEntity> list = content.mediaList;
                content.index = position;
                for (int i = 0; i < list.size(); i++) {
                    YingSiMainMediaEntity t = list.get(i);
                    if (i == position) {
                        t.isSelected = true;
                    } else {
                        t.isSelected = false;
                    }
                }
                setPageIndex(pageIndexView, content.index, list.size());
            }
        };
        // The page is restored before the listener is added, so restoring it does not trigger
        // onPageSelected.
        pagerView.setCurrentItem(content.index);
        pagerView.addOnPageChangeListener(pageChangeListener);
        // Kept in the tag so the next bind of this pager can remove it.
        pagerView.setTag(pageChangeListener);

        TextView passThroughBtn = helper.getView(R.id.pass_through_btn);
        if (item.isPassThrough()) {
            passThroughBtn.setBackgroundResource(R.drawable.bg_follow_btn_n);
            passThroughBtn.setTextColor(ResourceUtils.getColor(R.color.color666666));
            passThroughBtn.setText(R.string.ys_pass_throuth_done_title_txt);
        } else {
            passThroughBtn.setBackgroundResource(R.drawable.bg_follow_btn_h);
            passThroughBtn.setTextColor(ResourceUtils.getColor(R.color.white));
            passThroughBtn.setText(R.string.ys_pass_through_title_txt);
        }

        passThroughBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item's state at click time, so taps after approval do nothing.
                if (!item.isPassThrough()) {
                    approveReview(item);
                }
            }
        });

        ToggleButton soundOffView = helper.getView(R.id.sound_off_view);
        // The checked state always comes from the stored mute setting, not from the row's previous
        // state.
        soundOffView.setChecked(UserSettingsSp.getInstance().isMute());
        YingSiMainMediaEntity curMedia = content.getYingSiMainMediaEntityByPosition();
        if (curMedia == null) {
            soundOffView.setVisibility(View.GONE);
        } else {
            // Only media of type 2 shows the toggle. With no current media it stays hidden and no
            // new listener is set.
            if (curMedia.type == 2) {
                soundOffView.setVisibility(View.VISIBLE);
            } else {
                soundOffView.setVisibility(View.GONE);
            }

            soundOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The setting is saved before it is applied, so rows bound or synced later
                    // show the same state.
                    UserSettingsSp.getInstance().setMuteKey(isChecked);
                    applyMute(isChecked);
                }
            });
        }
    }

    /**
     * Muting sets volume 0. Unmuting passes the current STREAM_MUSIC volume level from
     * AudioManager as the player volume.
     */
    public void applyMute(boolean isChecked) {
        if (isChecked) {
            setVolume(0f);
        } else {
            setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public void playVisibleVideos() {
        // Nothing is played or synced unless the adapter is registered, so scroll and data
        // triggers are ignored while it is hidden.
        if (!isVideoPlaying()) {
            return;
        }
        // Assumes the RecyclerView uses a LinearLayoutManager. Visible positions from first to
        // last are walked in order.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Logger.log(isVideoPlaying() + " : " + Integer.toHexString(hashCode()) + " playFixVideoView from %d to %d", first, last);

        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder == null) {
                Logger.log("playFixVideoView: " + i + " view holder is null");
                continue;
            }
            if (viewHolder instanceof BaseViewHolder) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;

                ToggleButton soundOffView = holder.getView(R.id.sound_off_view);
                if (soundOffView != null) {
                    // Re-syncs each visible toggle with the stored mute setting. Rows after the
                    // one that starts playback are skipped by the break below.
                    soundOffView.setChecked(UserSettingsSp.getInstance().isMute());
                }

                HackyViewPager pagerView = holder.getView(R.id.pager_view);
                if (pagerView != null) {
                    // play only when at least half of the pager is visible
                    if (computeVisibleHeight(pagerView) >= (pagerView.getHeight() / 2)) {
                        // The cast relies on convert having set a YingSiImageItemAdapter on every
                        // pager.
                        YingSiImageItemAdapter adapter = (YingSiImageItemAdapter) pagerView.getAdapter();
                        int position = pagerView.getCurrentItem();
                        // The current playingView is passed along, and a true result ends the loop
                        // so at most one pager is started per call.
                        if (adapter.playVideo(playingView, position)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean isVideoPlaying() {
        // Registration is the only playing flag, so this is true from setVisibleToUser until
        // setInvisibleToUser.
        return VideoPlayerManager.getInstance().isRegistered(this);
    }

    public void setVisibleToUser() {
        // Registering makes isVideoPlaying true, but it does not start playback itself;
        // playVisibleVideos does that on the next trigger.
        VideoPlayerManager.getInstance().register(this);
    }

    /**
     * The adapter unregisters first, so isVideoPlaying and isAutoPlayEnabled turn false. The
     * player is stopped only when a view was playing, and that view gets its thumbnail back.
     */
    public void setInvisibleToUser() {
        VideoPlayerManager.getInstance().unregister(this);
        if (playingView != null) {
            VideoPlayerManager.getInstance().stop();
            showPhotoView(playingView);
            playingView = null;
        }
    }

    @Override
    public void onPlayerEvent(int state, Bundle bundle) {
        // Only state -99015 changes the UI, by fading out the playing photo. The other two listed
        // states are only logged, and all other states are ignored.
        if (state == -99015) {
            safeHide();
        } else if (state == -99028) {
            Logger.log("PLAYER_EVENT_ON_TIMED_TEXT_ERROR");
        } else if (state == -99052) {
            Logger.log("PLAYER_EVENT_ON_PROVIDER_DATA_ERROR");
        }
    }

    private void safeHide() {
        // Copied to a local so the checks below use one consistent value.
        View view = playingView;
        if (view != null) {
            FrameLayout layout = view.findViewById(R.id.video_container);
            int count = layout.getChildCount();
            // The photo fades out over 300 ms only when the video container already holds a child,
            // so the thumbnail stays when nothing was attached.
            if (count > 0) {
                view.findViewById(R.id.photo_view).animate().alpha(0f).setDuration(300).start();
            }
            Logger.log("videoContainer child count: " + count);
        }
    }
}
