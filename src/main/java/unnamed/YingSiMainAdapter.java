/*
 * Binds each feed entry into a list row with a swipeable media pager, a thumbnail strip or tab
 * dots, title and avatar, like, comment, collect and follow controls, and an inline comment box.
 * Taps call YingSiApi or UserInfoApi, and success callbacks change the shared mData entries,
 * usually every entry with the same cId, then rebind the row or notify its position. EventBus
 * events are posted so other screens can stay in step. Video autoplay runs from the scroll-idle
 * listener and the data observer through playVisibleVideos, which does nothing until startPlayback
 * registers the adapter with VideoPlayerManager and again after stopPlayback. New-user guide tips
 * are driven through NewGuideController together with the flags kept in NewGuideSp.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.airbnb.lottie.LottieAnimationView;
import com.bramelix.yingsi.App;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReleaseYsCommentResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiCollectStatusEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainCommentEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainParticipationEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.events.newguide.ShowGuideByPageEvent;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.CollectYsEvent;
import com.bramelix.yingsi.core.events.ys.MediaListDeleteOneEvent;
import com.bramelix.yingsi.core.events.ys.UpdateNoNoticeEvent;
import com.bramelix.yingsi.core.events.ys.YsContentPositionReadEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.core.sp.UserSettingsSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.AllCommentListActivity;
import com.bramelix.yingsi.ui.activitys.home.PraiseYsListActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.adapters.home.YingSiImageItemAdapter;
import com.bramelix.yingsi.ui.widget.CustomLinearLayoutManager;
import com.bramelix.yingsi.ui.widget.GestureDetectorImageView;
import com.bramelix.yingsi.ui.widget.HackyViewPager;
import com.bramelix.yingsi.ui.widget.ReportDialog;
import com.bramelix.yingsi.ui.widget.ReportTypeDialog;
import com.bramelix.yingsi.ui.widget.YsOperateDialog;
import com.bramelix.yingsi.ui.widget.spantextview.FlexibleRichTextView;
import com.bramelix.yingsi.util.YsOnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LoadMoreQuickAdapter calls convert for each row with an entry from mData. PlayerEventListener
 * lets VideoPlayerManager report player events to onPlayerEvent. AutoPlayChecker lets every row's
 * YingSiImageItemAdapter ask isAutoPlayEnabled before it starts a video.
 */
public class YingSiMainAdapter extends LoadMoreQuickAdapter<YingSiMainEntity> implements PlayerEventListener, YingSiImageItemAdapter.AutoPlayChecker {

    /**
     * Passes false for isCommentShow and otherwise builds the adapter exactly as the four-argument
     * constructor does.
     */
    public YingSiMainAdapter(Activity activity, List<YingSiMainEntity> list, RecyclerView recyclerView) {
        this(activity, list, recyclerView, false);
    }

    /**
     * The RecyclerView passed in must be the list that shows this adapter and must use a
     * LinearLayoutManager, because several methods cast its layout manager to that type.
     * restoreEditState goes further and casts it to CustomLinearLayoutManager. The scroll listener
     * and data observer are attached here, so each new adapter built on the same list adds another
     * pair of them.
     */
    public YingSiMainAdapter(Activity activity, List<YingSiMainEntity> list, RecyclerView recyclerView, boolean isCommentShow) {
        super(R.layout.adapter_main_list_item_layout, list);

        this.activity = activity;

        hashTagStyle = new HashtagStyle();
        urlStyle = new UrlStyle();
        atStyle = new AtStyle();
        richTextStyle = new RichTextStyle();

        // Pixel sizes of two dimension resources, used as the square size of the Lottie view: the
        // small one for the like animation and the large one for the collect animation.
        smallImageSize = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dm_150dp);
        largeImageSize = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dm_200dp);

        // The guide controller gets the adapter and the list so it can place tips over particular
        // rows. The guide methods near the end of the class all go through it.
        guideHelper = new NewGuideController(activity, this, recyclerView);

        // Read once at construction and never refreshed in this class. convert sizes every pager
        // from screenWidth, and showCommentInput centres on screenHeight.
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();

        // Used only by setMute, to read the current music stream volume when sound is turned back
        // on.
        audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);

        // One pool is handed to every row's nested thumbnail RecyclerView, so thumbnail item views
        // can be reused across rows instead of each nested list keeping its own cache.
        viewPool = new RecyclerView.RecycledViewPool();
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // These steps run only once scrolling has settled, not on every frame. They start
                // video in the first row that is visible enough, record a read for the top row,
                // hide any Lottie view still showing, and refresh the guide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideos();
                    recordFirstVisibleRead();
                    hideAnimationViews();
                    refreshGuide();
                }
            }
        });

        // onChanged fires for notifyDataSetChanged, for example after updateNoNotice or
        // deleteMedia drops an entry. The notifyItemChanged calls used elsewhere go to
        // onItemRangeChanged, which is not overridden, so they do not trigger this.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                // The 100 ms delay lets the list lay out its rebound rows first, so
                // findViewHolderForLayoutPosition in playVisibleVideos finds holders that show the
                // new data.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVisibleVideos();
                    }
                }, 100);
            }
        });
    }

    /**
     * Resetting animating here lets playLikeAnimation run again even when a row scrolled away
     * before its onAnimationEnd arrived. Clearing the list drops every tracked reference after the
     * views have been hidden.
     */
    private void hideAnimationViews() {
        animating = false;
        // Weak references keep this list from holding recycled row views alive. A reference whose
        // view has been collected is skipped.
        for (WeakReference<View> weakRef : animationViews) {
            View animView = weakRef.get();
            if (animView != null) {
                animView.setVisibility(View.GONE);
            }
        }
        animationViews.clear();
    }

    /**
     * guidePage comes from setGuidePage. This is posted after the praise or comment guide is
     * shown, so the page that hosts the list can react.
     */
    private void postShowGuideEvent() {
        EventBusHelper.post(new ShowGuideByPageEvent(guidePage));
    }

    /**
     * Records a read for the current media of the top visible row, through the same
     * ReadTimeTracker path that page changes use.
     */
    private void recordFirstVisibleRead() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // position is the one-based count of rows up to the first visible one, checked against the
        // size. For example, firstVisible 4 with five entries gives 5 <= 5, so mData.get(4) is
        // read.
        int position = firstVisible + 1;
        if (position <= mData.size() && !ListUtils.isEmpty(mData)) {
            YingSiMainEntity entity = mData.get(firstVisible);
            if (entity != null) {
                // A null media result skips recording, so an entry without media leaves no read
                // time.
                YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();
                if (mediaEntity != null) {
                    long cid = entity.cId;
                    long cmid = mediaEntity.cmId;
                    recordPlayProgress(cid, cmid);
                }
            }
        }
    }

    /**
     * Reads the login state from LoginSp. When the user is logged out it also opens LoginActivity,
     * so callers just skip their action when this returns false.
     */
    private boolean checkLogin() {
        boolean success = LoginSp.getInstance().isLogin();
        if (!success) {
            LoginActivity.launch(activity);
        }
        return success;
    }

    /**
     * Linear search that returns the first participation whose cjrId matches. It returns null when
     * the list is null or nothing matches, and findCommentById and findUserById follow the same
     * pattern.
     */
    private YingSiMainParticipationEntity findParticipationById(long cjrId, List<YingSiMainParticipationEntity> participationEntityList) {
        if (participationEntityList != null) {
            for (YingSiMainParticipationEntity entity : participationEntityList) {
                if (cjrId == entity.cjrId) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Reporting takes two steps: fetch the report types from the server, then show them in a
     * dialog. The dialog is opened only from onSuccess, so nothing appears when the request does
     * not succeed.
     */
    private void requestReportTypes(final int type, final long cId, final long cmId) {
        YingSiApi.getReportTypes(new ErrorToastCallback<ReportTypeDataEntity>() {

            @Override
            public void onSuccess(int code, String msg, ReportTypeDataEntity entity) {
                showReportTypeDialog(type, entity, cId, cmId);
            }
        });
    }

    private void showReportTypeDialog(int type, ReportTypeDataEntity entity, long cId, long cmId) {
        ReportTypeDialog reportTypeDialog = new ReportTypeDialog(this.activity);
        reportTypeDialog.setType(type);
        reportTypeDialog.setData(entity);
        reportTypeDialog.setcId(cId);
        reportTypeDialog.setcmId(cmId);
        reportTypeDialog.show();
    }

    /**
     * Sets isSelected on the media at position and clears it on all others. A position outside the
     * list leaves nothing selected.
     */
    private void selectMediaItem(int position, List<YingSiMainMediaEntity> list, ThumbImageAdapter adapter, RecyclerView recyclerView) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            YingSiMainMediaEntity mediaEntity = list.get(i);
            mediaEntity.isSelected = (i == position);
        }

        // adapter is null when the row shows tab dots instead of thumbnails; then only the flags
        // change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // Assumes thumbnails of equal width. For example, visible positions 2 to 5 give 4
            // items; a 1080 px screen then gives an itemWidth of 270 and an offset of (1080 - 270)
            // / 2 = 405 px, which puts the chosen thumbnail in the middle.
            int visibleCount = lastVisible - firstVisible + 1;

            int windowWidth = screenWidth;
            int itemWidth = windowWidth / visibleCount;

            // 选中项居中
            layoutManager.scrollToPositionWithOffset(position, (windowWidth - itemWidth) / 2);
        }
    }

    /**
     * Every read record in this adapter goes through here, from page changes and from the
     * idle-scroll check.
     */
    private void recordPlayProgress(long cId, long cmId) {
        ReadTimeTracker.getInstance().recordRead(cId, cmId);
    }

    public void setPlayerVolume(float volume) {
        VideoPlayerManager.getInstance().setVolume(volume, 0f);
    }

    /**
     * Both focusable flags are set before requestFocus so the focus request takes effect, and the
     * soft keyboard is opened after focus lands.
     */
    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * Only when logged in does this swap the fake hint view for the real EditText. It keeps both
     * in focusedEditText and focusedHintView so restoreEditState can swap them back. It then
     * scrolls the list so the box's screen y moves toward mid-screen: y 1600 on a 1920 px screen
     * scrolls by 1600 - 960 = 640 px.
     */
    private void showCommentInput(EditText editText, TextView bogusEditText) {
        if (checkLogin()) {
            editText.setVisibility(View.VISIBLE);
            bogusEditText.setVisibility(View.GONE);

            focusedEditText = editText;
            focusedHintView = bogusEditText;

            focusEditText(editText);

            int[] locate = new int[2];
            editText.getLocationOnScreen(locate);
            int y = locate[1];
            AppLog.logDebug("y = " + y);
            recyclerView.scrollBy(0, y - screenHeight / 2);
        }
    }

    /**
     * Each bind resets the row to show the fake hint view. The real EditText appears only after a
     * tap on the hint or the comment icon, so on a recycled holder an opened box does not carry
     * over to another entry.
     */
    private void bindCommentInput(final EditText editText, final TextView bogusEditText, ImageView imageView) {
        editText.setVisibility(View.GONE);
        bogusEditText.setVisibility(View.VISIBLE);

        editText.setHint(R.string.ys_release_comment_hint_txt);
        bogusEditText.setHint(R.string.ys_release_comment_hint_txt);

        bogusEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCommentInput(editText, bogusEditText);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCommentInput(editText, bogusEditText);
            }
        });
    }

    /**
     * Opens the publish screen with the entry's cId, the current media's cmId and the creator's
     * name. It goes there only for a logged-in user.
     */
    private void bindPublishClick(ImageView imageView, final YingSiMainEntity entity, final YingSiMainMediaEntity mediaEntity, final String createUserName) {
        if (mediaEntity != null) {
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        YingsiPublishActivity.startWithComment(activity, entity.cId, mediaEntity.cmId, createUserName);
                    }
                }
            });
        }
    }

    /**
     * Shares the current media by cmId. Unlike most actions here, sharing does not check login.
     */
    private void bindShareClick(ImageView imageView, final YingSiMainMediaEntity mediaEntity) {
        if (mediaEntity != null) {
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new MediaShareDialogPresenter(activity).showShareDialog(mediaEntity.cmId);
                }
            });
        }
    }

    /**
     * The more button opens the operate dialog only after checkLogin passes. A long press on the
     * media opens the same dialog without that check.
     */
    private void bindMoreClick(ImageView imageView, final BaseViewHolder holder, final YingSiMainEntity entity) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    showOperateDialog(holder, entity);
                }
            }
        });
    }

    /**
     * Both views start hidden. The layout shows when the location text is non-empty, and the
     * detail text follows the participation's showFullLocation flag. That flag lives on the
     * entity, so the expanded state survives rebinding and recycling.
     */
    private void bindLocation(final LinearLayout layout, final TextView textView, final YingSiMainEntity entity) {
        final YingSiMainParticipationEntity participationEntity = entity.getCurrentYingSiMainParticipationEntity();
        layout.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        if (participationEntity != null) {
            String location = participationEntity.getLocationText();
            if (!TextUtils.isEmpty(location)) {
                layout.setVisibility(View.VISIBLE);
                if (participationEntity.isShowFullLocation()) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                textView.setText(location);
            }
        }

        // Each tap flips the flag stored on the participation entity and sets the text's
        // visibility from the new value.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isShowFullLocation = participationEntity.isShowFullLocation();
                participationEntity.setShowFullLocation(!isShowFullLocation);
                if (participationEntity.isShowFullLocation()) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows text such as "2/5". totalCount is the size of mediaList, or 1 when the list is null or
     * empty, and the shown number is the entry's index plus one: index 1 of five items gives
     * "2/5". The share button is bound to the same media.
     */
    private void bindPageIndicator(TextView textView, ImageView imageView, YingSiMainMediaEntity entity, YingSiMainEntity mediaListEntity) {
        if (textView != null) {
            List<YingSiMainMediaEntity> list = mediaListEntity.mediaList;
            int totalCount = 1;
            if (list != null && list.size() > 0) {
                totalCount = list.size();
            }
            long index = 1;
            if (entity != null) {
                index = mediaListEntity.index;
            }
            textView.setText((index + 1) + "/" + totalCount);
            bindShareClick(imageView, entity);
        }
    }

    /**
     * A single field written by whichever row's watcher or release button ran last. The per-entry
     * draft lives in tmpCommentContent, and convert uses a local variable of the same name.
     */
    private String commentText;

    /**
     * The release button is made INVISIBLE rather than GONE while the text is empty, so it keeps
     * its space and the row does not shift as the user starts typing.
     */
    private void bindCommentText(TextView textView, String text) {
        commentText = text;
        if (TextUtils.isEmpty(commentText)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used in page mode 9. It calls updateNoNotice with status 0 and removeItem true, so the entry
     * leaves the list once the server call succeeds.
     */
    private void bindKeepNoticeClick(TextView textView, final YingSiMainEntity entity) {
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateNoNotice(entity, entity.cId, 0, true);
            }
        });
    }

    /* animation */
    private void playLikeAnimation(final LottieAnimationView lottieAnimationView, String animationFile, int animationSize) {
        // While any animation started here is running, further requests are ignored.
        // onAnimationStart sets animating, and onAnimationEnd or hideAnimationViews clears it.
        if (!animating) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lottieAnimationView.getLayoutParams();
            lp.width = animationSize;
            lp.height = animationSize;
            lottieAnimationView.setLayoutParams(lp);
            // The same Lottie view is also driven by bindLike and by earlier calls, so old
            // listeners are removed first. Otherwise they would pile up and all fire on every
            // later run.
            lottieAnimationView.removeAllAnimatorListeners();
            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    // Tracked so the next idle scroll can hide the view if its animation is still
                    // on screen.
                    animationViews.add(new WeakReference<View>(lottieAnimationView));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    lottieAnimationView.setVisibility(View.GONE);
                }
            });
            // animationFile names a Lottie JSON asset, and a repeat count of 0 plays it once.
            lottieAnimationView.setAnimation(animationFile);
            lottieAnimationView.setRepeatCount(0);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Tells the server this entry has been read. On success it clears the new-item count locally,
     * refreshes the row and posts YsContentPositionReadEvent carrying contentPosition from
     * setContentPosition.
     */
    private void markPositionRead(final YingSiMainEntity entity) {
        final long cid = entity.cId;
        YingSiApi.setMediaHidden(cid, new ErrorToastCallback<Object>() {

            @Override
            public void onSuccess(int code, String msg, Object o) {
                Logger.log("设置阅读映丝位置 - 成功");
                clearNumAndRefresh(entity);

                // 消息通知
                EventBusHelper.post(new YsContentPositionReadEvent(contentPosition, cid));
            }
        });
    }

    /**
     * When removeItem is true, the entry is dropped and the whole list is refreshed; this also
     * triggers the delayed playVisibleVideos through the data observer. Otherwise the status is
     * stored in entity.status.isUpdateNoNotice, creating the status object if it is missing. The
     * event is posted in both cases.
     */
    private void updateNoNotice(final YingSiMainEntity entity, final long cid, final int status, final boolean removeItem) {
        YingSiApi.updateFollowNotice(cid, status, new ErrorToastCallback<String>() {

            @Override
            public void onSuccess(int code, String msg, String s) {
                ToastUtil.show(ResourceUtils.getString(R.string.ys_setting_no_tips_success_title_txt));
                if (removeItem) {
                    mData.remove(entity);
                    notifyDataSetChanged();
                } else {
                    if (entity.status == null) {
                        entity.status = new YingSiCollectStatusEntity();
                    }
                    entity.status.isUpdateNoNotice = status;
                }

                // 消息通知
                EventBusHelper.post(new UpdateNoNoticeEvent(cid, status));
            }
        });
    }

    /**
     * A null entity or a negative id does nothing. In the first entry with a matching cId, this
     * removes the media with cmId, posts MediaListDeleteOneEvent and moves index back by one,
     * never below 0: index 2 becomes 1, and index 0 stays 0. If the media list ends up empty or
     * null, the entity passed in is removed from mData.
     */
    private void deleteMedia(YingSiMainEntity entity, long cId, long cmId) {
        if (entity == null || cId < 0 || cmId < 0) {
            return;
        }

        boolean removeItem = false;
        for (YingSiMainEntity mainEntity : mData) {
            if (cId == mainEntity.cId) {
                List<YingSiMainMediaEntity> imageListEntity = mainEntity.mediaList;
                if (imageListEntity != null && imageListEntity.size() > 0) {
                    Iterator<YingSiMainMediaEntity> iterator = imageListEntity.iterator();
                    while (iterator.hasNext()) {
                        YingSiMainMediaEntity mediaEntity = iterator.next();
                        if (cmId == mediaEntity.cmId) {
                            iterator.remove();

                            // 消息通知
                            EventBusHelper.post(new MediaListDeleteOneEvent(cId, cmId));
                            break;
                        }
                    }
                }
                // Worked out from the list after the removal loop, so it is true only when no
                // media is left.
                removeItem = imageListEntity == null || imageListEntity.size() == 0;
                mainEntity.index = mainEntity.index - 1;
                if (mainEntity.index < 0) {
                    mainEntity.index = 0;
                }
                break;
            }
        }

        if (removeItem) {
            mData.remove(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Local like state and counts are updated first in every branch. Status 0 stops there, while a
     * like also plays the like animation once. This path neither checks nor sets animating, and it
     * keeps whatever size the Lottie view already has.
     */
    private void bindLike(final BaseViewHolder holder, final YingSiMainEntity entity, final int status, final long cId) {
        final LottieAnimationView lottieAnimationView = holder.getView(R.id.lottie_like_view);
        if (status == 0 /* 取消赞了 */) {
            updateLikeState(holder, entity, status, cId);
        } else {
            if (lottieAnimationView == null) {
                updateLikeState(holder, entity, status, cId);
            } else {
                updateLikeState(holder, entity, status, cId);
                lottieAnimationView.removeAllAnimatorListeners();
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        animationViews.add(new WeakReference<View>(lottieAnimationView));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lottieAnimationView.setVisibility(View.GONE);
                    }
                });

                lottieAnimationView.setAnimation(LIKE_ANIMATION_FILE);
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.playAnimation();
            }
        }
    }

    /**
     * On success the comment is added locally through appendComment with the server's cmtId, so
     * the row updates without refetching the entry.
     */
    private void submitComment(final BaseViewHolder holder, final YingSiMainEntity entity, final String content, final long cId, final long cmId) {
        YingSiApi.postComment(content, cId, cmId, new ErrorToastCallback<ReleaseYsCommentResultDataEntity>() {

            @Override
            public void onSuccess(int code, String msg, ReleaseYsCommentResultDataEntity data) {
                appendComment(holder, entity, content, cId, cmId, data.cmtId);
            }
        });
    }

    /**
     * On success the local state and the button are updated through bindLike. A new like, status
     * 1, also shows the comment guide at the entry's adapter position.
     */
    private void submitLike(final BaseViewHolder holder, final YingSiMainEntity entity, final int status, final long cId, final long cmId) {
        YingSiApi.praiseComment(status, cId, cmId, new ErrorToastCallback<String>() {

            @Override
            public void onSuccess(int code, String msg, String s) {
                bindLike(holder, entity, status, cId);

                Logger.log("showNewGuideCommentView()");
                if (status == 1) {
                    int needPosition = mData.indexOf(entity);
                    showCommentGuide(needPosition);
                }
            }
        });
    }

    /**
     * Shows the first comment in commentList whose cmId matches, and hides the view when there is
     * none. appendComment inserts at index 0, so a comment just posted here is the one shown. The
     * commenter's name, followed by a full-width colon, is styled grey and bold ahead of the
     * content.
     */
    private void bindOneComment(final BaseViewHolder holder, YingSiMainEntity entity, final long cmId) {
        TextView commentView = holder.getView(R.id.one_comment_view);
        if (commentView != null) {
            commentView.setVisibility(View.VISIBLE);
            List<YingSiMainCommentEntity> list = entity.commentList;
            YingSiMainCommentEntity commentEntity = findCommentById(cmId, list);
            if (commentEntity == null) {
                commentView.setVisibility(View.GONE);
            } else {
                YingSiMainUserEntity user = findUserById(commentEntity.uIdComment, entity.userList);
                String commenterName = (user != null ? user.nickName : null) + "：";
                String commentText = commenterName + commentEntity.content;
                SpannableHelper spannableHelper = new SpannableHelper(commentText);
                // 评论者名字
                spannableHelper.setColor(R.color.color999999, commenterName);
                spannableHelper.setStyle(Typeface.BOLD, commenterName);
                // 评论文本
                commentView.setText(spannableHelper.getSpannable());
            }
        }
    }

    /**
     * isCollected is the current state: true calls removeCollect, false calls addCollect, and both
     * share one callback. On success, removal shows a toast and adding plays the large collect
     * animation. CollectYsEvent carries the new state.
     */
    private void toggleCollect(final BaseViewHolder holder, final YingSiMainEntity entity, final long mediaId, final long cmtId, final boolean isCollected) {
        ErrorToastCallback collectCallback = new ErrorToastCallback() {

            @Override
            public void onSuccess(int code, String msg, Object o) {
                if (isCollected) {
                    ToastUtil.show(ResourceUtils.getString(R.string.ys_cancel_collect_ys_toast_txt));
                } else {
                    LottieAnimationView lottieAnimationView = holder.getView(R.id.lottie_like_view);
                    playLikeAnimation(lottieAnimationView, COLLECT_ANIMATION_FILE, largeImageSize);
                }
                if (entity.status == null) {
                    entity.status = new YingSiCollectStatusEntity();
                }
                // Stores the flipped state: 1 after adding, 0 after removing.
                entity.status.isCollect = (isCollected == false) ? 1 : 0;
                EventBusHelper.post(new CollectYsEvent(!isCollected, mediaId, entity));
            }
        };
        if (isCollected) {
            YingSiApi.removeCollect(mediaId, cmtId, collectCallback);
        } else {
            YingSiApi.addCollect(mediaId, cmtId, collectCallback);
        }
    }

    /**
     * Returns early when the row has no title view. Everything after the participation lookup runs
     * only when a participation matches the media's cjrId.
     */
    private void bindTitleAndAvatar(final BaseViewHolder holder, final YingSiMainEntity entity, final YingSiMainMediaEntity mediaEntity) {
        final FlexibleRichTextView flexibleRichTextView = holder.getView(R.id.yingsi_tips_view);
        final ToggleButton soundOffView = holder.getView(R.id.sound_off_view);
        final CustomImageView userHeadView = holder.getView(R.id.head_image_view);
        final TextView yingsi_title_view = holder.getView(R.id.topic_view);
        final ImageView partake_yingsi_btn = holder.getView(R.id.partake_yingsi_btn);

        if (flexibleRichTextView == null) return;

        // Styles are cleared before richTextStyle is added again, so rebinding a recycled view
        // does not stack duplicate styles.
        flexibleRichTextView.removeAllIPovideStyleData();
        flexibleRichTextView.addRichTextStyle(richTextStyle);

        YingSiMainParticipationEntity participationEntity = findParticipationById(mediaEntity.cjrId, entity.participationList);
        if (participationEntity != null) {
            // When no sender is found these defaults stay: null nickname and avatar, uid -1, isV
            // -1 and isBlack 0.
            String nickname = null, avatar = null;
            long uid = -1;

            int isV = -1;
            int isBlack = 0;
            YingSiMainUserEntity sender = findUserById(participationEntity.uIdSend, entity.userList);
            if (sender != null) {
                nickname = sender.nickName;
                avatar = sender.avatar;
                uid = sender.uId;

                isV = sender.isV;
                isBlack = sender.isBeDisabled;
            }

            String title = participationEntity.title;
            if (!TextUtils.isEmpty(title)) {
                flexibleRichTextView.setVisibility(View.VISIBLE);
                // entity.isTakeUp is passed in and written back by the listener below, so the
                // collapsed or expanded state of the text survives rebinding.
                flexibleRichTextView.setText(nickname + "：" + title, true, entity.isTakeUp);

                // richTextStyle is one instance shared by all rows, so the user name it holds is
                // the one set by the last row bound.
                richTextStyle.setUserName(nickname);

                flexibleRichTextView.setOnFlexibleClickListener(new FlexibleRichTextView.OnFlexibleClickListener() {

                    @Override
                    public void onFlexibleClick(int isTakeUp) {
                        entity.isTakeUp = isTakeUp;
                    }
                });

                final long senderId = uid;
                final int senderBlack = isBlack;
                flexibleRichTextView.setOnTagContentClickListenter(new TagParser.OnTagContentClickListener() {

                    @Override
                    public void onClick(int type, String content) {
                        // Tag types 1 to 3 only show a toast with the tapped content, and type 4
                        // opens the sender's homepage using the uid and disabled flag captured
                        // above.
                        switch (type) {
                            case 1:
                                ToastUtil.show("网址：" + content);
                                break;
                            case 2:
                                ToastUtil.show("话题：" + content);
                                break;
                            case 3:
                                ToastUtil.show("AT某人：" + content);
                                break;
                            case 4:
                                // 个人主页
                                PersonalHomepageDetailsActivity.start(activity, senderId, senderBlack);
                                break;
                            default:
                                break;
                        }
                    }
                });

                flexibleRichTextView.showText();
            } else {
                flexibleRichTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(avatar)) {
                userHeadView.loadCircle(avatar);
            } else {
                userHeadView.setImageResource(R.drawable.default_user);
            }

            // Builds text such as "Ann +V+ " followed by a label. verifiedTag is a placeholder
            // that setImage below replaces with the verified icon.
            String userTitle = nickname + " ";
            if (isV == 1) {
                userTitle += verifiedTag + " ";
            }
            String userLabel = null;
            // There are three cases: fromType 1 adds a fixed "from" label before the create text,
            // isCreate 1 adds only the create text, and otherwise the join text carries the
            // creator's name. Only that join label is made clickable, opening topic details for
            // the entry's cId.
            if (entity.fromType == 1) {
                userTitle += "from Instagram " + ResourceUtils.getString(R.string.ys_create_ys_title_txt);
            } else if (participationEntity.isCreate == 1) {
                userTitle += ResourceUtils.getString(R.string.ys_create_ys_title_txt);
            } else {
                YingSiMainUserEntity createUserEntity = findUserById(entity.uIdCreate, entity.userList);
                String createUserName = createUserEntity != null ? createUserEntity.nickName : "";
                userLabel = ResourceUtils.getString(R.string.ys_join_x_ys_title_txt, createUserName);
                userTitle += userLabel;
            }

            SpannableHelper spannableHelper = new SpannableHelper(userTitle);
            // The match for the nickname is styled dark, bold and 15 size.
            SpannableHelper.MatchRange userTitleMatchRange = spannableHelper.findRange(nickname);
            // 用户名字
            spannableHelper.setColor(R.color.color333333, userTitleMatchRange);
            spannableHelper.setStyle(Typeface.BOLD, userTitleMatchRange);
            spannableHelper.setAbsoluteSize(15, userTitleMatchRange);
            // 用户标签
            spannableHelper.setImage(verifiedTag, ResourceUtils.getResources().getDrawable(R.drawable.public_icon_v));

            if (!TextUtils.isEmpty(userLabel)) {
                // 话题
                spannableHelper.setClick(userLabel, new NoUnderlineClickableSpan() {

                    @Override
                    public void onClick(@NonNull View textView) {
                        if (entity != null) {
                            TopicDetailsActivity.launch(activity, entity.cId, null, -1);
                        }
                    }
                });
            }

            yingsi_title_view.setText(spannableHelper.getSpannable());
            yingsi_title_view.setMovementMethod(LinkMovementHelper.getInstance());

            final long authorId = uid;
            final int authorBlack = isBlack;
            // isFollowing returns true for the current user's own uid, so the follow button stays
            // hidden on the user's own posts.
            final boolean isFollowing = isFollowing(participationEntity.uIdSend, entity.userIdFollowList);

            // update follow button
            bindFollowButton(holder, entity, authorId, isFollowing);

            userHeadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 个人主页
                    PersonalHomepageDetailsActivity.start(activity, authorId, authorBlack);
                }
            });

            // The sound toggle is shown only for media of type 2. Its listener saves the mute
            // setting in UserSettingsSp and applies it to the player, and convert and
            // playVisibleVideos re-read that setting so every row shows the same state.
            if (mediaEntity.type == 2) {
                soundOffView.setVisibility(View.VISIBLE);
            } else {
                soundOffView.setVisibility(View.GONE);
            }

            soundOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    UserSettingsSp.getInstance().setMuteKey(isChecked);
                    setMute(isChecked);
                }
            });

            bindPublishClick(partake_yingsi_btn, entity, mediaEntity, entity.getCreateUserName());
        }
    }

    /**
     * Updates every entry sharing cId: numComment goes up by one, a new comment built from the
     * current user's uid and the current time is put first, and the current user is added to
     * userList so bindOneComment can find a name. The holder is then rebound and the entry's
     * position is notified.
     */
    private void appendComment(final BaseViewHolder holder, YingSiMainEntity entity, final String content, long cId, final long cmId, final long cmtId) {
        for (YingSiMainEntity mainEntity : mData) {
            if (cId == mainEntity.cId) {
                mainEntity.numComment = mainEntity.numComment + 1;

                List<YingSiMainCommentEntity> list = mainEntity.commentList;
                if (list == null) {
                    list = mainEntity.commentList = new ArrayList<>();
                }
                YingSiMainCommentEntity commentEntity = new YingSiMainCommentEntity();
                commentEntity.content = content;
                commentEntity.cmId = cmId;
                commentEntity.cmtId = cmtId;
                commentEntity.uIdComment = UserInfoSp.getInstance().getUid();
                commentEntity.firstTime = System.currentTimeMillis();
                list.add(0, commentEntity);

                List<YingSiMainUserEntity> userList = mainEntity.userList;
                if (userList == null) {
                    userList = mainEntity.userList = new ArrayList<>();
                }
                YingSiMainUserEntity userEntity = new YingSiMainUserEntity();
                userEntity.uId = UserInfoSp.getInstance().getUid();
                userEntity.nickName = UserInfoSp.getInstance().getNickname();
                userList.add(userEntity);
            }
        }
        bindOneComment(holder, entity, cmId);
        bindReleaseComment(holder, entity);
        bindCommentCount(holder, entity);
        notifyItemChanged(mData.indexOf(entity));
    }

    private YingSiMainCommentEntity findCommentById(long cmId, List<YingSiMainCommentEntity> commentEntityList) {
        if (commentEntityList != null) {
            for (YingSiMainCommentEntity entity : commentEntityList) {
                if (cmId == entity.cmId) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Report dialog position 0 maps to type 3 and any other position to type 2. The type is then
     * passed on to the report-types request.
     */
    private void showReportDialog(final long cId, final long cmId) {
        ReportDialog reportDialog = new ReportDialog(this.activity);
        reportDialog.setOnItemClickListener(new ReportDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                int type = (position == 0) ? 3 : 2;
                requestReportTypes(type, cId, cmId);
            }
        });
        reportDialog.show();
    }

    /**
     * Zeroes the count on every entry with the same cId but refreshes only the position of the
     * entry passed in.
     */
    private void clearNumAndRefresh(YingSiMainEntity entity) {
        int position = mData.indexOf(entity);
        for (YingSiMainEntity mainEntity : mData) {
            if (entity.cId == mainEntity.cId) {
                mainEntity.setNum(0);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Every row's comment box shows the current user's avatar from UserInfoSp.
     */
    private void bindCommentAvatar(final BaseViewHolder holder) {
        CustomImageView commentAvatarView = holder.getView(R.id.comment_head_image_view);
        String avatar = UserInfoSp.getInstance().getAvatar();
        commentAvatarView.loadCircle(avatar);
    }

    /**
     * The tips view shows getAddNumText when isShowAddTipsView is true. A tap first clears the
     * count and hides the tips, jumps the pager to getShowAddPosition when that is 0 or more, then
     * reports the read. So the local state is cleared whether or not the server call succeeds.
     */
    private void bindAddTips(final BaseViewHolder holder, final YingSiMainEntity entity) {
        final TextView addTipsView = holder.getView(R.id.media_add_tips_view);
        int visibility = entity.isShowAddTipsView() ? View.VISIBLE : View.GONE;
        addTipsView.setVisibility(visibility);
        addTipsView.setText(entity.getAddNumText());

        final HackyViewPager pageContainer = holder.getView(R.id.pager_view);
        addTipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                entity.setNum(0);
                addTipsView.setVisibility(View.GONE);
                int position = entity.getShowAddPosition();
                if (position >= 0) {
                    pageContainer.setCurrentItem(position);
                }
                markPositionRead(entity);
            }
        });
    }

    /**
     * Applies the status to every entry with cId: 1 adds one to numLike and any other status takes
     * one away. The button and count are rebound, then the entry's position is notified.
     */
    private void updateLikeState(BaseViewHolder holder, YingSiMainEntity entity, int status, long cId) {
        for (YingSiMainEntity mainEntity : mData) {
            if (cId == mainEntity.cId) {
                mainEntity.setIsLike(status);

                if (status == 1) {
                    mainEntity.numLike = mainEntity.numLike + 1;
                } else {
                    mainEntity.numLike = mainEntity.numLike - 1;
                }
            }
        }
        bindLikeButton(holder, entity);
        bindLikeCount(holder, entity);

        int needPosition = mData.indexOf(entity);
        notifyItemChanged(needPosition);
    }

    /**
     * On success it shows a toast, updates the local follow lists through onFollowed and posts
     * FollowUserEvent carrying pageMode and 1.
     */
    private void followUser(final BaseViewHolder holder, final YingSiMainEntity entity, final long userId) {
        UserInfoApi.followUser(userId, new ErrorToastCallback<FollowResultDataEntity>() {

            @Override
            public void onSuccess(int code, String msg, FollowResultDataEntity followResultDataEntity) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                onFollowed(holder, entity, userId);
                // 发送关注成功事件
                EventBusHelper.post(new FollowUserEvent(pageMode, 1, userId));
            }
        });
    }

    private YingSiMainUserEntity findUserById(long uid, List<YingSiMainUserEntity> userEntityList) {
        if (userEntityList != null) {
            for (YingSiMainUserEntity entity : userEntityList) {
                if (uid == entity.uId) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Page mode 9 swaps the more button for the keep-notice button. The media-dependent controls
     * are then rebound for the current page; convert calls this and so does every page change, and
     * nothing is rebound when the entry has no current media.
     */
    private void bindPageControls(final BaseViewHolder holder, final YingSiMainEntity entity) {
        TextView imagePositionView = holder.getView(R.id.image_position_view);
        ImageView shareView = holder.getView(R.id.share_item_btn);
        EditText editText = holder.getView(R.id.comment_edit_view);
        TextView bogusEditText = holder.getView(R.id.bogus_comment_edit_view);
        ImageView imageView = holder.getView(R.id.comment_item_btn);
        ImageView operationView = holder.getView(R.id.operation_btn);
        TextView keepNoticeView = holder.getView(R.id.keep_notice_me_btn);
        LinearLayout layout = holder.getView(R.id.location_layout);
        TextView location_view = holder.getView(R.id.location_view);

        if (pageMode == 9) {
            operationView.setVisibility(View.GONE);
            keepNoticeView.setVisibility(View.VISIBLE);
        } else {
            operationView.setVisibility(View.VISIBLE);
            keepNoticeView.setVisibility(View.GONE);
        }

        YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();
        if (mediaEntity != null) {
            bindPageIndicator(imagePositionView, shareView, mediaEntity, entity);
            bindCommentInput(editText, bogusEditText, imageView);
            bindTitleAndAvatar(holder, entity, mediaEntity);
            bindOneComment(holder, entity, mediaEntity.cmId);
            bindReleaseComment(holder, entity);
            bindMoreClick(operationView, holder, entity);
            bindKeepNoticeClick(keepNoticeView, entity);
            bindLocation(layout, location_view, entity);
        }
    }

    /**
     * Adds userId to the follow list of every entry in mData, not only the ones by that user, so
     * all rows by that author hide their follow button when rebound. Repeated follows add the id
     * again, which contains still handles.
     */
    private void onFollowed(BaseViewHolder holder, YingSiMainEntity entity, long userId) {
        for (YingSiMainEntity mainEntity : mData) {
            List<Long> followList = mainEntity.userIdFollowList;
            if (followList == null) {
                followList = mainEntity.userIdFollowList = new ArrayList<>();
            }
            followList.add(userId);
        }
        bindFollowButton(holder, entity, userId, true);
        notifyItemChanged(mData.indexOf(entity));
    }

    /**
     * Hidden unless isInInviteList is true. The text comes from createInviteInfoText, and the
     * creator's name and each invitee's name found in it are coloured and linked to a homepage.
     * ids and names are parallel lists matched by index, and names drives the loop, so ids must be
     * at least as long.
     */
    private void bindInviteInfo(final BaseViewHolder holder, final YingSiMainEntity entity) {
        LinearLayout layout = holder.getView(R.id.invite_info_layout);
        layout.setVisibility(View.GONE);
        final TextView textView = holder.getView(R.id.invite_info_view);
        if (entity.isInInviteList()) {
            layout.setVisibility(View.VISIBLE);
            YingSiMainUserEntity userEntity = entity.getCreateUserEntity();
            String nickName = null;
            long userId = -1;
            int isBeDisabled = 0;
            if (userEntity != null) {
                nickName = userEntity.nickName;
                userId = userEntity.uId;
                isBeDisabled = userEntity.isBeDisabled;
            }

            final List<Long> ids = entity.uIdInviteList;
            final List<String> names = entity.nickNameInviteList;
            String text = entity.createInviteInfoText();
            SpannableHelper spannableHelper = new SpannableHelper(text);

            if (!TextUtils.isEmpty(nickName)) {
                SpannableHelper.MatchRange createUserNameMatchRange = spannableHelper.findRange(nickName);
                if (createUserNameMatchRange != null) {
                    spannableHelper.setColor(R.color.color333333, createUserNameMatchRange);
                    final long uid = userId;
                    final int userDisabled = isBeDisabled;
                    spannableHelper.setClick(createUserNameMatchRange, new NoUnderlineClickableSpan() {

                        @Override
                        public void onClick(@NonNull View textView) {
                            // 个人主页
                            PersonalHomepageDetailsActivity.start(activity, uid, userDisabled);
                        }
                    });
                }
            }

            for (int i = 0; i < names.size(); i++) {
                final String name = names.get(i);
                final long uid = ids.get(i);
                SpannableHelper.MatchRange otherNameMatchRange = spannableHelper.findRange(name);
                if (otherNameMatchRange != null) {
                    spannableHelper.setColor(R.color.color333333, otherNameMatchRange);
                    final int userDisabled = isBeDisabled;

                    spannableHelper.setClick(otherNameMatchRange, new NoUnderlineClickableSpan() {

                        @Override
                        public void onClick(@NonNull View textView) {
                            // 个人主页
                            PersonalHomepageDetailsActivity.start(activity, uid, userDisabled);
                        }
                    });
                }
            }

            textView.setText(spannableHelper.getSpannable());
            textView.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

    /**
     * The current user's own uid counts as followed. Otherwise the answer is whether the list
     * holds uid, and a null or empty list gives false.
     */
    private boolean isFollowing(long uid, List<Long> userIdFollowList) {
        if (uid == UserInfoSp.getInstance().getUid()) return true;

        if (userIdFollowList != null && userIdFollowList.size() != 0) {
            return userIdFollowList.contains(uid);
        }
        return false;
    }

    /**
     * A tap on the like count opens the list of users who liked, by cId and mediaKey.
     */
    private void bindLikeCount(final BaseViewHolder holder, final YingSiMainEntity entity) {
        final TextView textView = holder.getView(R.id.parise_number_view);
        textView.setText(entity.getNumLikeText());
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PraiseYsListActivity.start(activity, entity.cId, entity.mediaKey);
            }
        });
    }

    /**
     * Returns how many pixels of view lie between the list's top and the bottom of the screen,
     * with only one edge clipped. For example, with the list top at 200, a 600 px view at y 100
     * gives 600 + (100 - 200) = 500, and a 600 px view at y 1500 on a 1920 px screen gives 420. A
     * null view gives 0.
     */
    private int visibleHeight(View view) {
        int visibleHeight;
        if (view == null) {
            visibleHeight = 0;
        } else {
            int[] listLocation = new int[2];
            recyclerView.getLocationOnScreen(listLocation);
            int listTop = listLocation[1];

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            visibleHeight = view.getHeight();
            if (location[1] <= listTop) {
                visibleHeight += location[1] - listTop;
            } else if (location[1] + visibleHeight >= DisplayUtils.getScreenHeight()) {
                visibleHeight = DisplayUtils.getScreenHeight() - location[1];
            }
        }
        return visibleHeight;
    }

    /**
     * A tap on the comment count opens the full comment list for the entry.
     */
    private void bindCommentCount(final BaseViewHolder holder, final YingSiMainEntity entity) {
        final TextView textView = holder.getView(R.id.comment_number_view);
        textView.setText(entity.getNumCommentText());
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 影寺评论列表
                AllCommentListActivity.start(activity, entity.cId, entity.mediaKey);
            }
        });
    }

    /**
     * Sets the photo's alpha back to 1 at once (duration 0). This undoes the 300 ms fade to 0 that
     * onPlayerEvent starts when video begins.
     */
    private void resetPhotoAlpha(View oldView) {
        if (oldView != null) {
            oldView.findViewById(R.id.photo_view).animate().alpha(1).setDuration(0).start();
        }
    }

    /**
     * participantDesc is shown as it is and hidden when null or empty.
     */
    private void bindPartCount(final BaseViewHolder holder, YingSiMainEntity entity) {
        final TextView textView = holder.getView(R.id.part_number_view);
        textView.setText(entity.participantDesc);
        int visibility = TextUtils.isEmpty(entity.participantDesc) ? View.GONE : View.VISIBLE;
        textView.setVisibility(visibility);
    }

    /**
     * A null entry formats time 0.
     */
    private void bindDate(BaseViewHolder holder, YingSiMainEntity entity) {
        TextView dataView = holder.getView(R.id.yingsi_date_view);
        long firstTime = (entity != null) ? entity.firstTime : 0;
        String date = DateFormatUtils.format(firstTime);
        dataView.setText(date);
    }

    /**
     * isLike is captured at bind time, and a click submits the opposite status. A successful
     * submit rebinds through updateLikeState, so the next click sees the new state. This button
     * does not check login.
     */
    private void bindLikeButton(final BaseViewHolder holder, final YingSiMainEntity entity) {
        ImageView imageView = holder.getView(R.id.parise_item_btn);
        final YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();
        final boolean isLike = entity.isLike();
        if (isLike) {
            imageView.setImageResource(R.drawable.home_icon_like_s);
        } else {
            imageView.setImageResource(R.drawable.home_icon_like);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int status = isLike ? 0 : 1;
                submitLike(holder, entity, status, entity.cId, mediaEntity.cmId);
            }
        });
    }

    /**
     * mediaEntity is captured at bind time. bindPageControls rebinds this after every page change,
     * so the comment goes to the page on screen.
     */
    private void bindReleaseComment(final BaseViewHolder holder, final YingSiMainEntity entity) {

        final TextView textView = holder.getView(R.id.release_comment_btn);
        final EditText editText = holder.getView(R.id.comment_edit_view);
        final TextView bogusEditText = holder.getView(R.id.bogus_comment_edit_view);

        final YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text sent is this row's box content, and it is passed by value.
                // Clearing the boxes on the next lines fires the watcher, which resets commentText
                // and the row's draft, but that cannot change what is already being sent.
                submitComment(holder, entity, editText.getText().toString(), entity.cId, mediaEntity.cmId);
                editText.setText("");
                bogusEditText.setText("");
                commentText = "";

                KeyboardUtils.hideKeyboard(editText);

                // dismissCommentGuide also sets the comment-tips-shown flag. The praise guide then
                // follows unless it has already been shown.
                dismissCommentGuide();

                if (!NewGuideSp.getInstance().isAlreadyShowPraiseTips()) {
                    showPraiseGuide(mData.indexOf(entity));
                }
            }
        });
    }

    /**
     * operateDialogShowing allows one dialog at a time, whether it comes from a long press or from
     * the more button, until the dialog is dismissed.
     */
    private void showOperateDialog(final BaseViewHolder holder, final YingSiMainEntity entity) {
        if (entity == null || operateDialogShowing) return;
        operateDialogShowing = true;
        YsOperateDialog ysOperateDialog = new YsOperateDialog(this.activity);
        ysOperateDialog.setData(entity);
        ysOperateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                operateDialogShowing = false;
            }
        });
        ysOperateDialog.setOnNoRemindClickListener(new YsOperateDialog.OnNoRemindClickListener() {

            @Override
            public void onNoRemindClick(YingSiMainEntity entity, long cId, long cmId, int status) {
                updateNoNotice(entity, cId, status, false);
            }
        });
        ysOperateDialog.setOnReportClickListener(new YsOperateDialog.OnReportClickListener() {

            @Override
            public void onReportClick(YingSiMainEntity entity, long cId, long cmId) {
                showReportDialog(cId, cmId);
            }
        });
        ysOperateDialog.setOnDeleteClickListener(new YsOperateDialog.OnDeleteClickListener() {

            @Override
            public void onDeleteClick(YingSiMainEntity entity, long cId, long cmId) {
                deleteMedia(entity, cId, cmId);
            }
        });
        ysOperateDialog.setOnCollectClickListener(new YsOperateDialog.OnCollectClickListener() {

            @Override
            public void onCollectClick(YingSiMainEntity entity, long mediaId, long cmtId, boolean isCollected) {
                toggleCollect(holder, entity, mediaId, cmtId, isCollected);
            }
        });
        ysOperateDialog.show();
    }

    /**
     * Set when the operate dialog opens and cleared by its dismiss listener.
     */
    private boolean operateDialogShowing;

    /**
     * Rows may start video on their own only while this adapter is registered with
     * VideoPlayerManager.
     */
    @Override
    public boolean isAutoPlayEnabled() {
        return isPlayingVideo();
    }

    /**
     * Runs on every bind of a recycled holder. Listeners left from the previous entry, on the
     * pager and the comment box, are found through view tags and removed before new ones are
     * added.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final YingSiMainEntity entity) {
        // new guide
        guideHelper.onBindGuide(holder, entity);

        //ToggleButton
        ToggleButton soundOffView = holder.getView(R.id.sound_off_view);
        // Every bind takes the shared mute setting, so all rows show the same toggle state.
        soundOffView.setChecked(UserSettingsSp.getInstance().isMute());

        // lottie
        final LottieAnimationView lottieAnimationView = holder.getView(R.id.lottie_like_view);
        lottieAnimationView.setVisibility(View.GONE);
        // Tracked so the next idle scroll hides it. Each bind adds another reference until
        // hideAnimationViews clears the list.
        animationViews.add(new WeakReference<View>(lottieAnimationView));

        final TextView release_comment_btn = holder.getView(R.id.release_comment_btn);
        final EditText comment_edit_view = holder.getView(R.id.comment_edit_view);
        final TextView bogusEditText = holder.getView(R.id.bogus_comment_edit_view);

        // This local shadows the field of the same name and holds this entry's own draft, which is
        // restored into both comment views below.
        final String commentText = entity.tmpCommentContent;
        TextView imagePositionView = holder.getView(R.id.image_position_view);
        imagePositionView.setVisibility(entity.isShowNum() ? View.VISIBLE : View.GONE);

        final SmartTabLayout tabLayout = holder.getView(R.id.ys_smart_tab_view);
        tabLayout.setVisibility(View.GONE);

        // 赞
        final GestureDetectorImageView bgImageView = holder.getView(R.id.praise_anim_bg_image_view);
        // A double tap on the background likes the entry when it is not liked yet. When it is
        // already liked, only the small like animation replays, with no server call; both need a
        // logged-in user.
        bgImageView.setOnGestureTouchListener(new GestureDetectorImageView.EmptyGestureTouchListener() {

            @Override
            public void onDoubleTap() {
                if (checkLogin()) {
                    if (!entity.isLike()) {
                        YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();
                        if (mediaEntity != null) {
                            submitLike(holder, entity, 1, entity.cId, mediaEntity.cmId);
                        }
                    } else {
                        playLikeAnimation(lottieAnimationView, LIKE_ANIMATION_FILE, smallImageSize);
                    }
                }
            }
        });

        final HackyViewPager pageContainer = holder.getView(R.id.pager_view);
        // 适配ViewPager高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageContainer.getLayoutParams();
        lp.width = screenWidth;
        // Height equals screen width times the entry's ratio: 1080 × 1.25 gives 1350 px.
        lp.height = (int) (screenWidth * entity.getRatio());
        pageContainer.setLayoutParams(lp);

        final List<YingSiMainMediaEntity> mediaList = entity.mediaList;

        // The previous pager adapter is also a page-change listener on this pager, so it is
        // removed. Otherwise the old entry's adapter would keep getting this row's page events.
        PagerAdapter pagerAdapter = pageContainer.getAdapter();
        if (pagerAdapter != null) {
            pageContainer.removeOnPageChangeListener((YingSiImageItemAdapter) pagerAdapter);
        }

        // 单页适配器
        YingSiImageItemAdapter mediaAdapter = new YingSiImageItemAdapter(this.activity, mediaList, pageContainer);
        mediaAdapter.setPlayVideoListener(new YingSiImageItemAdapter.PlayVideoListener() {

            @Override
            public void onPlayVideo(View playingView, YingSiMainMediaEntity mediaEntity) {
                // Only one playing view is tracked across the whole list. When another page starts
                // playing, the previous one's photo is made fully visible again.
                resetPhotoAlpha(YingSiMainAdapter.this.playingView);
                YingSiMainAdapter.this.playingView = playingView;
            }
        });

        mediaAdapter.setAutoPlayChecker(this);

        pageContainer.setAdapter(mediaAdapter);

        mediaAdapter.setGestureListener(new YingSiImageItemAdapter.MediaGestureListener() {

            @Override
            public void onSingleTap(YingSiMainMediaEntity mediaEntity, int position) {
                if (checkLogin()) {
                    // 影寺详情
                    TopicDetailsActivity.launch(activity, entity.cId, entity.mediaKey, mediaEntity.cmId);
                }
            }

            @Override
            public void onDoubleTap(YingSiMainMediaEntity mediaEntity, int position) {
                if (checkLogin()) {
                    if (!entity.isLike()) {
                        submitLike(holder, entity, 1, entity.cId, mediaEntity.cmId);
                    } else {
                        playLikeAnimation(lottieAnimationView, LIKE_ANIMATION_FILE, smallImageSize);
                    }
                }
            }

            @Override
            public void onLongPress(YingSiMainMediaEntity mediaEntity, int position) {
                // 显示操作弹框
                showOperateDialog(holder, entity);
            }
        });

        final LinearLayout yingsi_image_tab_item_layout = holder.getView(R.id.thumb_image_tab_item_layout);
        ThumbImageAdapter thumbAdapter;
        final RecyclerView thumbRecycler = holder.getView(R.id.image_tab_item_recycler_view);
        thumbRecycler.setRecycledViewPool(viewPool);
        // When isShowThumb is true, the row gets a thumbnail strip with a new layout manager and
        // adapter, and a tap scrolls the pager there smoothly. Otherwise tab dots follow the pager
        // when isShowNum is true. thumbAdapter stays null in that branch, which selectMediaItem
        // handles.
        if (entity.isShowThumb()) {
            yingsi_image_tab_item_layout.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            thumbRecycler.setLayoutManager(layoutManager);

            // 初始化缩略图
            thumbAdapter = new ThumbImageAdapter(mediaList);
            thumbRecycler.setAdapter(thumbAdapter);
            thumbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    pageContainer.setCurrentItem(position, true);
                }
            });
            thumbRecycler.scrollToPosition(entity.index);
        } else {
            yingsi_image_tab_item_layout.setVisibility(View.GONE);
            if (entity.isShowNum()) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setViewPager(pageContainer);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            thumbAdapter = null;
        }

        // The page listener from the previous bind is kept in the pager's tag. It is removed so
        // the old entry's listener cannot change this row.
        if (pageContainer.getTag() instanceof ViewPager.OnPageChangeListener) {
            pageContainer.removeOnPageChangeListener((ViewPager.OnPageChangeListener) pageContainer.getTag());
        }

        final ThumbImageAdapter thumbAdapterFinal = thumbAdapter;
        final YsOnPageChangeListener pageChangeListener = new YsOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The index is stored on the entity so a later bind restores this page. The same
                // page is then selected in the thumbnails, the controls are rebound, and a read is
                // recorded for the media now shown.
                entity.index = position;

                // 选择媒体
                selectMediaItem(position, mediaList, thumbAdapterFinal, thumbRecycler);

                // 更新媒体
                bindPageControls(holder, entity);

                // 记录时间
                YingSiMainMediaEntity mediaEntity = entity.getYingSiMainMediaEntityByPosition();
                if (mediaEntity != null) {
                    recordPlayProgress(entity.cId, mediaEntity.cmId);
                }
            }
        };
        // Set before the listener is added, so restoring the saved page does not fire
        // onPageSelected, which would record a read and rebind again.
        pageContainer.setCurrentItem(entity.index);

        pageContainer.addOnPageChangeListener(pageChangeListener);
        pageContainer.setTag(pageChangeListener);

        // Same tag pattern as the pager: the old watcher must be removed before setText, or
        // restoring this draft would overwrite the previous entry's tmpCommentContent.
        if (comment_edit_view.getTag() instanceof TextWatcher) {
            comment_edit_view.removeTextChangedListener((TextWatcher) comment_edit_view.getTag());
        }

        comment_edit_view.setText(commentText);
        bogusEditText.setText(commentText);

        // 加个监听
        TextWatcher watcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the draft on the entry, with an empty one kept as "". It mirrors the text
                // into the hint view and updates the release button's visibility.
                if (TextUtils.isEmpty(editable.toString())) {
                    entity.tmpCommentContent = "";
                } else {
                    entity.tmpCommentContent = editable.toString();
                }
                bogusEditText.setText(editable);
                bindCommentText(release_comment_btn, editable.toString());
            }
        };
        comment_edit_view.addTextChangedListener(watcher);
        comment_edit_view.setTag(watcher);

        // 底部视图控件
        bindPageControls(holder, entity);
        // 更新点赞数
        bindLikeCount(holder, entity);
        // 更新评论数
        bindCommentCount(holder, entity);
        // 更新参与数
        bindPartCount(holder, entity);
        // 影寺日期
        bindDate(holder, entity);
        // 评论头像
        bindCommentAvatar(holder);
        // 点赞按钮
        bindLikeButton(holder, entity);
        // 邀请信息
        bindInviteInfo(holder, entity);
        // 新增提示
        bindAddTips(holder, entity);
    }

    /* focusedEditText */
    private View focusedEditText, focusedHintView;

    /**
     * Hidden when already following. A tap follows uid, and only for a logged-in user.
     */
    public void bindFollowButton(final BaseViewHolder holder, final YingSiMainEntity entity, final long uid, boolean isFollowing) {
        ImageView flow_btn = holder.getView(R.id.flow_btn);
        if (isFollowing) {
            flow_btn.setVisibility(View.GONE);
        } else {
            flow_btn.setVisibility(View.VISIBLE);
        }

        flow_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    followUser(holder, entity, uid);
                }
            }
        });
    }

    /**
     * When isResume is false, the open comment box is closed. Scrolling is turned off while focus
     * is cleared and the box is hidden, so the list does not jump, then turned back on. The hint
     * view is shown again and both references are dropped; isResume true does nothing.
     */
    public void restoreEditState(boolean isResume) {
        if (!isResume) {
            if (focusedEditText != null) {
                CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.setScrollEnabled(false);
                focusedEditText.clearFocus();
                focusedEditText.setVisibility(View.GONE);
                layoutManager.setScrollEnabled(true);
            }
            if (focusedHintView != null) {
                focusedHintView.setVisibility(View.VISIBLE);
            }
            focusedEditText = null;
            focusedHintView = null;
        }
    }

    /**
     * Goes through the visible positions from top to bottom. It skips rows whose pager is less
     * than half visible, so a 1350 px pager needs at least 675 px on screen. For the first row
     * that qualifies, the row's adapter is asked to play its current page, and the loop stops at
     * the first row where playVideo returns true.
     */
    public void playVisibleVideos() {
        if (!isPlayingVideo()) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        Logger.log(isPlayingVideo() + " : " + Integer.toHexString(hashCode()) + " playFixVideoView from %d to %d", firstVisibleItem, lastVisibleItem);
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder == null) {
                Logger.log("playFixVideoView: " + i + " view holder is null");
                continue;
            }
            if (viewHolder instanceof BaseViewHolder) {
                BaseViewHolder itemViewHolder = (BaseViewHolder) viewHolder;

                ToggleButton soundOffView = itemViewHolder.getView(R.id.sound_off_view);
                if (soundOffView != null) {
                    // Brings every visible toggle in line with the saved mute setting.
                    soundOffView.setChecked(UserSettingsSp.getInstance().isMute());
                }

                HackyViewPager pageContainer = itemViewHolder.getView(R.id.pager_view);
                if (pageContainer == null) continue;

                // 可见高度不足一半时不播放
                int visible = visibleHeight(pageContainer);
                if ((visible < (pageContainer.getHeight() / 2))) continue;

                YingSiImageItemAdapter adapter = (YingSiImageItemAdapter) pageContainer.getAdapter();
                int currentItem = pageContainer.getCurrentItem();

                // The current playingView is passed in, and the row's adapter decides from it what
                // to do with its page.
                boolean isPlaying = adapter.playVideo(playingView, currentItem);
                Logger.log("playFixVideoView playVideo: " + i + ", " + isPlaying);
                if (isPlaying) break;
            }
        }
    }

    /**
     * 设置播放静音
     */
    public void setMute(boolean isMute) {
        // Muting sets volume 0. Unmuting passes the current music stream volume index as a float.
        if (isMute) {
            setPlayerVolume(0);
        } else {
            setPlayerVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    private final AudioManager audioManager;

    public void onReset() {
    }

    /**
     * Each guide method below passes its own code to refreshTargetGuide.
     */
    public void refreshGuide() {
        if (guideHelper != null) {
            guideHelper.refreshTargetGuide(3);
        }
    }

    /**
     * When the comment tips are already done and the praise tips are not, this dismissal completes
     * both, so the make-money tips are offered. The praise tips are then marked shown and their
     * guide is turned off.
     */
    public void dismissPraiseGuide() {
        if (guideHelper != null) {
            if (NewGuideSp.getInstance().isAlreadyShowCommentTips() && !NewGuideSp.getInstance().isAlreadyShowPraiseTips()) {
                showMakeMoneyTips();
            }

            NewGuideSp.getInstance().setAlreadyShowPraiseTips(true);
            guideHelper.setPraiseTipsShowing(false);
            guideHelper.setPraiseGuideEnabled(false);
            guideHelper.refreshTargetGuide(5);
        }
    }

    /**
     * Turns the praise guide off without marking it shown, so it can appear again later.
     */
    public void hidePraiseGuide() {
        if (guideHelper != null) {
            guideHelper.setPraiseTipsShowing(false);
            guideHelper.setPraiseGuideEnabled(false);
            guideHelper.refreshTargetGuide(6);
        }
    }

    /**
     * Points the controller at the row position, turns the praise tips on and posts
     * ShowGuideByPageEvent.
     */
    public void showPraiseGuide(int needPosition) {
        if (guideHelper != null) {
            guideHelper.onPageSelected(needPosition);
            guideHelper.setPraiseTipsShowing(true);
            guideHelper.setPraiseGuideEnabled(true);
            guideHelper.refreshTargetGuide(4);
            postShowGuideEvent();
        }
    }

    /**
     * Mirror of dismissPraiseGuide: the make-money tips follow only when praise is done and the
     * comment tips are not yet marked. The comment tips are then marked shown.
     */
    public void dismissCommentGuide() {
        if (guideHelper != null) {
            if (!NewGuideSp.getInstance().isAlreadyShowCommentTips() && NewGuideSp.getInstance().isAlreadyShowPraiseTips()) {
                showMakeMoneyTips();
            }

            NewGuideSp.getInstance().setAlreadyShowCommentTips(true);
            guideHelper.setCommentTipsShowing(false);
            guideHelper.setCommentGuideEnabled(false);
            guideHelper.refreshTargetGuide(8);
        }
    }

    /**
     * Points the controller at the row position for the comment guide, turns it on and posts
     * ShowGuideByPageEvent.
     */
    public void showCommentGuide(int needPosition) {
        Logger.log("needPosition = " + needPosition);
        if (guideHelper != null) {
            guideHelper.onCommentPageSelected(needPosition);
            guideHelper.setCommentTipsShowing(true);
            guideHelper.setCommentGuideEnabled(true);
            guideHelper.refreshTargetGuide(7);
            postShowGuideEvent();
        }
    }

    /**
     * Turns the comment guide off without marking it shown.
     */
    public void hideCommentGuide() {
        if (guideHelper != null) {
            guideHelper.setCommentTipsShowing(false);
            guideHelper.setCommentGuideEnabled(false);
            guideHelper.refreshTargetGuide(9);
        }
    }

    /**
     * Mode 9 shows the keep-notice button instead of the more button; the mode is also sent in
     * FollowUserEvent.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Builds MakeMoneyTipsDialog on the app's front activity, not on the stored one, and its
     * go-to-task button opens TaskListActivity. Nothing happens when the app or the front activity
     * is null.
     */
    public void showMakeMoneyTips() {
        App app = App.getApp();
        if (app != null) {
            final Activity activity = app.getFrontActivity();
            if (activity != null) {
                new MakeMoneyTipsDialog(activity).setGotoTaskListener(new MakeMoneyTipsDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(View view) {
                        TaskListActivity.start(activity);
                    }
                });
            }
        }
    }

    /**
     * Sent in YsContentPositionReadEvent after markPositionRead succeeds.
     */
    public void setContentPosition(int contentPosition) {
        this.contentPosition = contentPosition;
    }

    /**
     * Sent in ShowGuideByPageEvent whenever a guide is shown.
     */
    public void setGuidePage(int guidePage) {
        this.guidePage = guidePage;
    }

    /**
     * Registering is what makes isPlayingVideo true, so it must come before playVisibleVideos,
     * which returns at once otherwise.
     */
    public void startPlayback() {
        VideoPlayerManager.getInstance().register(this);
        playVisibleVideos();
    }

    /**
     * Unregistering first keeps later idle scrolls and data changes from starting video again. The
     * player is stopped and the photo restored only when a view was playing.
     */
    public void stopPlayback() {
        VideoPlayerManager.getInstance().unregister(this);
        if (playingView != null) {
            VideoPlayerManager.getInstance().stop();
            resetPhotoAlpha(playingView);
            playingView = null;
        }
    }

    // ---- 成员变量 ----

    // ~Activity
    private Activity activity;

    /**
     * Receives bind, page and guide calls; the guide methods check it for null before use.
     */
    private NewGuideController guideHelper;

    /**
     * The page view whose video is playing. It is set through the pager adapter's onPlayVideo
     * callback, faded in onPlayerEvent and cleared in stopPlayback.
     */
    private View playingView;

    // ~Span
    private HashtagStyle hashTagStyle;
    private UrlStyle urlStyle;
    private AtStyle atStyle;
    /**
     * One shared instance given to every row's rich text view. bindTitleAndAvatar sets its user
     * name on each bind.
     */
    private RichTextStyle richTextStyle;

    /**
     * Weak references to Lottie views that may still be showing. They are added on bind and on
     * animation start, and cleared on each idle scroll.
     */
    private List<WeakReference<View>> animationViews = new ArrayList<>();
    /**
     * Placeholder put into the user title so setImage can swap it for the verified icon.
     */
    private String verifiedTag = "+V+";

    // ~屏幕宽高
    private int screenWidth, screenHeight;

    /**
     * Set only around playLikeAnimation runs, and checked only there.
     */
    private boolean animating = false;

    /**
     * Lottie asset names for the like and collect animations.
     */
    private String LIKE_ANIMATION_FILE = "home_like.json",
            COLLECT_ANIMATION_FILE = "collect_ys.json";

    private int smallImageSize, largeImageSize;

    /**
     * The host list, used for layout-manager queries, scrolling and screen positions.
     */
    private RecyclerView recyclerView;
    private RecyclerView.RecycledViewPool viewPool;

    /**
     * Set through setPageMode; 9 changes which button bindPageControls shows.
     */
    private int pageMode;
    private int contentPosition;
    private int guidePage;

    /**
     * For event code -99015, the current page's photo fades out over 300 ms, and only when its
     * video container already has children. resetPhotoAlpha undoes that fade. The other two codes
     * are only logged.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

        if (eventCode == -99015) {
            View playingView = this.playingView;
            if (playingView != null) {
                FrameLayout videoContainer = playingView.findViewById(R.id.video_container);
                int childCount = videoContainer.getChildCount();
                if (childCount > 0) {
                    playingView.findViewById(R.id.photo_view).animate().alpha(0).setDuration(300).start();
                }
                Logger.log("videoContainer child count: " + childCount + ", " + isPlayingVideo());
            }
        } else if (eventCode == -99028) {
            Logger.log("PLAYER_EVENT_ON_TIMED_TEXT_ERROR");
        } else if (eventCode == -99052) {
            Logger.log("PLAYER_EVENT_ON_PROVIDER_DATA_ERROR");
        }
    }

    /**
     * Registration with VideoPlayerManager is the single on/off switch for autoplay in this
     * adapter.
     */
    public boolean isPlayingVideo() {
        return VideoPlayerManager.getInstance().isRegistered(this);
    }
}
