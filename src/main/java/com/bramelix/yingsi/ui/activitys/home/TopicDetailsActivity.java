/*
 * Shows one post's media pager, sender header, invite text and a paged comment list, and handles
 * liking, following, collecting, reporting, muting and commenting on it. onCreate reads the post
 * id, media key and media id from the intent and asks MainCommentPresenter for the detail; the
 * presenter reads its request values back through the MainCommentView getters and answers in
 * onMainLoaded, which binds the pager and header and then refreshes the comments. mainEntity stays
 * null until the first non-null answer, and the binding methods assume it is set. Each page
 * change, media deletion or pull to refresh reloads the comments for the media now shown. Auto
 * play follows the VideoPlayerManager registration made in onResume and removed in onPause.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiCollectStatusEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainParticipationEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.events.user.FollowUserEvent;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.core.events.ys.CollectYsEvent;
import com.bramelix.yingsi.core.events.ys.MediaListDeleteOneEvent;
import com.bramelix.yingsi.core.events.ys.PraiseEvent;
import com.bramelix.yingsi.core.events.ys.UpdateNoNoticeEvent;
import com.bramelix.yingsi.core.events.ys.YsContentPositionReadEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.core.sp.UserSettingsSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.adapters.home.YingSiImageItemAdapter;
import com.bramelix.yingsi.ui.widget.HackyViewPager;
import com.bramelix.yingsi.ui.widget.RecyclerViewHeader;
import com.bramelix.yingsi.ui.widget.ReportDialog;
import com.bramelix.yingsi.ui.widget.ReportTypeDialog;
import com.bramelix.yingsi.ui.widget.YsOperateDialog;
import com.bramelix.yingsi.util.YsOnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.MainCommentPresenter;
import unnamed.DisplayUtils;
import unnamed.ErrorToastCallback;
import unnamed.EventBusHelper;
import unnamed.KeyboardUtils;
import unnamed.LinkMovementHelper;
import unnamed.MainCommentView;
import unnamed.NoUnderlineClickableSpan;
import unnamed.PlayerEventListener;
import unnamed.ReadTimeTracker;
import unnamed.ResourceUtils;
import unnamed.SimpleTextWatcher;
import unnamed.SpannableHelper;
import unnamed.ToastUtil;
import unnamed.UserInfoApi;
import unnamed.VideoPlayerManager;
import unnamed.YingSiApi;
import unnamed.YsCommentAdapter;

/**
 * Detail of one post: its media pager with the sender's header above the comments of the media
 * shown. Comments are posted on the current media; tapping a comment replies to it. A double tap
 * on the media likes the post.
 */
public class TopicDetailsActivity extends BaseLayoutActivity implements MainCommentView, PlayerEventListener,
        YingSiImageItemAdapter.AutoPlayChecker {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.c_head_image_view)
    ImageView cHeadImageView;
    @BindView(R.id.release_comment_btn)
    TextView releaseCommentBtn;
    @BindView(R.id.comment_edit_view)
    EditText commentEditView;
    @BindView(R.id.head_image_view)
    ImageView headImageView;
    @BindView(R.id.flow_btn)
    ImageView flowBtn;
    @BindView(R.id.head_image_flow_layout)
    RelativeLayout headImageFlowLayout;
    @BindView(R.id.operation_btn)
    ImageView operationBtn;
    @BindView(R.id.topic_view)
    TextView topicView;
    @BindView(R.id.part_number_view)
    TextView partNumberView;
    @BindView(R.id.pager_view)
    HackyViewPager pagerView;
    @BindView(R.id.media_add_tips_view)
    TextView mediaAddTipsView;
    @BindView(R.id.image_position_view)
    TextView imagePositionView;
    @BindView(R.id.sound_off_view)
    ToggleButton soundOffView;
    @BindView(R.id.lottie_like_view)
    LottieAnimationView lottieLikeView;
    @BindView(R.id.recycler_view_header_view)
    RecyclerViewHeader mRecyclerViewHeader;
    @BindView(R.id.location_view)
    TextView locationView;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.invite_info_view)
    TextView inviteInfoView;
    @BindView(R.id.invite_info_layout)
    LinearLayout inviteInfoLayout;
    @BindView(R.id.new_guide_for_comment_view1)
    TextView newGuideForCommentView1;
    @BindView(R.id.new_guide_for_praise_layout)
    RelativeLayout newGuideForPraiseLayout;
    @BindView(R.id.guide_praise_view)
    ImageView guidePraiseView;

    /**
     * Page number of this screen in the events it posts.
     */
    private static final int PAGE_DETAILS = 3;

    private static final String LIKE_ANIMATION_FILE = "home_like.json";
    private static final String COLLECT_ANIMATION_FILE = "collect_ys.json";

    /**
     * Post id from the intent, -1 when absent; passed to the adapter and to every API call and
     * event here.
     */
    private long cId;
    private String mediaKey;
    /**
     * Media id requested at launch; getCmtId falls back to it until the detail has loaded.
     */
    private long cmIdShow;

    /**
     * Loaded post, null until onMainLoaded gets a non-null entity. Its index field is the pager
     * position and the page listener keeps it in step.
     */
    private YingSiMainEntity mainEntity;
    private MainCommentPresenter presenter;
    private YsCommentAdapter commentAdapter;
    /**
     * Shared with commentAdapter by reference, so it is only changed in place and the adapter is
     * then told to redraw.
     */
    private List<YsCommentEntity> comments = new ArrayList<>();
    /**
     * Cursor for the next comment page; empty or null means the last page is loaded.
     */
    private String nextPage;

    // 回复或评论
    private boolean isReply;
    /**
     * Id of the comment the reply attaches to; 0 while writing a top-level comment.
     */
    private long parentCmtId;
    /**
     * Index in comments where the posted reply should go, computed by findReplyPosition.
     */
    private int replyPosition;
    private YingSiMainUserEntity replyToUser;

    /**
     * Kept so bindPager can detach it before adding a new one; otherwise each rebind would stack
     * listeners and refresh comments several times per swipe.
     */
    private ViewPagerListener pageChangeListener;
    /**
     * Page view of the video now playing, or null; its cover photo is faded while playing and
     * restored when playback moves or stops.
     */
    private View playingView;
    private AudioManager audioManager;

    /**
     * cmId picks the media shown first; -1 (or an unknown id) shows the post's default media.
     */
    public static void launch(Context context, long cId, String mediaKey, long cmId) {
        Intent intent = new Intent(context, TopicDetailsActivity.class);
        intent.putExtra("b_key_cid", cId);
        intent.putExtra("b_key_media_key", mediaKey);
        intent.putExtra("b_key_cmid", cmId);
        // A non-activity context, such as the application context, has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_topic_details_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feed_topic_details_title);
        Intent intent = getIntent();
        cId = intent.getLongExtra("b_key_cid", -1L);
        mediaKey = intent.getStringExtra("b_key_media_key");
        // -1 marks a missing extra for both ids.
        cmIdShow = intent.getLongExtra("b_key_cmid", -1L);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        initViews();

        presenter = new MainCommentPresenter();
        // The view is attached before loadDetail so the presenter can read cId, mediaKey and
        // cmIdShow back through the getters.
        presenter.setView(this);
        presenter.loadDetail();
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new YsCommentAdapter(this, cId, comments);
        // Item actions and child clicks both lead to selectComment, so a tap anywhere on a row
        // chooses it.
        commentAdapter.setOnCommentActionListener(new YsCommentAdapter.CommentActionListener() {
            @Override
            public void onItemAction(boolean isReply, int position) {
                selectComment(position);
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectComment(position);
            }
        });
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks the presenter only while a cursor exists; with none, the footer switches to
                // its end state at once.
                if (!TextUtils.isEmpty(nextPage)) {
                    presenter.loadMoreComments();
                } else {
                    commentAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        mRecyclerViewHeader.attachTo(recyclerView);

        // The list sits under the header in a FrameLayout, so the list decides when the pull to
        // refresh may start.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // -1 asks about scrolling toward the top; true means the list is not at its top,
                // so the gesture scrolls the list instead of refreshing.
                return recyclerView.canScrollVertically(-1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadDetail();
            }
        });

        ((CustomImageView) cHeadImageView).loadCircle(UserInfoSp.getInstance().getAvatar());
        commentEditView.setHint(R.string.ys_release_comment_hint_txt);
        releaseCommentBtn.setVisibility(View.GONE);
        commentEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // e.g. typing one character shows the send button and clearing the field hides it
                // again.
                releaseCommentBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Restored before the listener is added, so loading the saved state neither writes it back
        // nor changes the volume.
        soundOffView.setChecked(UserSettingsSp.getInstance().isMute());
        soundOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSettingsSp.getInstance().setMuteKey(isChecked);
                // Checked means muted and the player gets 0; unchecked passes the current music
                // stream volume.
                float volume = isChecked ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                VideoPlayerManager.getInstance().setVolume(volume, 0f);
            }
        });

        flowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow and the operation menu need a logged-in user; otherwise checkLogin opens
                // the login screen and the action is dropped.
                if (checkLogin()) {
                    followSender();
                }
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    showOperateDialog();
                }
            }
        });

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error page back for the content before reloading.
                showContent();
                presenter.loadDetail();
            }
        });
    }

    @OnClick({R.id.release_comment_btn, R.id.head_image_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.release_comment_btn:
                releaseComment();
                break;
            case R.id.head_image_view:
                // Does nothing until the detail has loaded, because getSender returns null while
                // mainEntity is null.
                YingSiMainUserEntity sender = getSender();
                if (sender != null) {
                    PersonalHomepageDetailsActivity.start(this, sender.uId, sender.isBeDisabled);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkLogin() {
        // Besides returning the state, opens LoginActivity when logged out, so callers only need
        // to return on false.
        boolean login = LoginSp.getInstance().isLogin();
        if (!login) {
            LoginActivity.launch(this);
        }
        return login;
    }

    private void releaseComment() {
        // Nothing is sent before the detail loads, because the request needs the current media id.
        if (!checkLogin() || mainEntity == null) {
            return;
        }
        if (isReply) {
            presenter.sendReply();
        } else {
            presenter.sendComment();
        }
        // Cleared after the send calls, which read the text from the field.
        commentEditView.setText("");
        KeyboardUtils.hideKeyboard(commentEditView);
        resetReply();
    }

    /**
     * A tap on a comment replies to it; a tap on the title row writes a new comment. A reply goes
     * in after the comment and all of its replies.
     */
    private void selectComment(int position) {
        // Guards against stale positions from the adapter, e.g. -1 for a row no longer bound.
        if (position < 0 || position >= comments.size()) {
            return;
        }
        YsCommentEntity comment = comments.get(position);
        if (comment.isTitle()) {
            resetReply();
        } else {
            isReply = true;
            parentCmtId = comment.cmtId;
            replyToUser = comment.userInfo;
            replyPosition = findReplyPosition(position);
            // A comment with no user still gets a hint, with an empty name.
            String nickName = replyToUser != null ? replyToUser.nickName : "";
            commentEditView.setHint(ResourceUtils.getString(R.string.ys_release_comment_at_x_hint_txt,
                    ResourceUtils.getString(R.string.ys_release_comment_reply_at_x_hint_txt), nickName));
        }
        KeyboardUtils.showKeyboard(commentEditView);
    }

    /**
     * Walks forward while each row's parent is the selected comment or a row already collected,
     * returning the index just past that block. Example: rows A(id 5), B(parent 5, id 8), C(parent
     * 8), D(parent 2); selecting A at 0 collects 5 and 8 and returns 3, so the reply goes before
     * D.
     */
    private int findReplyPosition(int position) {
        Set<Long> subtree = new HashSet<>();
        subtree.add(comments.get(position).cmtId);
        int index = position + 1;
        while (index < comments.size() && subtree.contains(comments.get(index).cmtIdParent)) {
            subtree.add(comments.get(index).cmtId);
            index++;
        }
        return index;
    }

    // replyToUser and replyPosition stay: the posted reply is placed with them when the answer comes.
    private void resetReply() {
        isReply = false;
        parentCmtId = 0;
        commentEditView.setHint(R.string.ys_release_comment_hint_txt);
    }

    /* header */

    private YingSiMainMediaEntity getCurrentMedia() {
        // Null before the detail loads.
        return mainEntity != null ? mainEntity.getYingSiMainMediaEntityByPosition() : null;
    }

    private YingSiMainUserEntity getSender() {
        YingSiMainParticipationEntity participation = mainEntity != null
                ? mainEntity.getCurrentYingSiMainParticipationEntity() : null;
        // The sender is matched by uIdSend in the post's user list; null if not loaded, no
        // participation or no match.
        return participation != null ? findUser(participation.uIdSend) : null;
    }

    private YingSiMainUserEntity findUser(long uid) {
        // A null userList means no match. Callers must have checked mainEntity first.
        if (mainEntity.userList != null) {
            for (YingSiMainUserEntity user : mainEntity.userList) {
                if (user.uId == uid) {
                    return user;
                }
            }
        }
        return null;
    }

    private void bindPager() {
        // The pager height follows the media ratio, e.g. 1080 px wide with 1.25 gives 1350 px.
        int screenWidth = DisplayUtils.getScreenWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pagerView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int) (screenWidth * mainEntity.getRatio());
        pagerView.setLayoutParams(lp);

        // The previous adapter is removed from the page listeners in case it registered itself,
        // then the activity's own listener, so repeated binds after a delete or reload leave none
        // behind.
        if (pagerView.getAdapter() instanceof YingSiImageItemAdapter) {
            pagerView.removeOnPageChangeListener((YingSiImageItemAdapter) pagerView.getAdapter());
        }
        if (pageChangeListener != null) {
            pagerView.removeOnPageChangeListener(pageChangeListener);
        }
        YingSiImageItemAdapter mediaAdapter = new YingSiImageItemAdapter(this, mainEntity.mediaList, pagerView);
        mediaAdapter.setAutoPlayChecker(this);
        mediaAdapter.setPlayVideoListener(new YingSiImageItemAdapter.PlayVideoListener() {
            @Override
            public void onPlayVideo(View currentView, YingSiMainMediaEntity entity) {
                // Restores the previous page's cover before tracking the new one, so only the
                // playing page has a faded cover.
                resetPhotoAlpha(playingView);
                playingView = currentView;
            }
        });
        mediaAdapter.setGestureListener(new YingSiImageItemAdapter.MediaGestureListener() {
            @Override
            public void onSingleTap(YingSiMainMediaEntity entity, int position) {
            }

            @Override
            public void onDoubleTap(YingSiMainMediaEntity entity, int position) {
                if (checkLogin()) {
                    like(entity);
                }
            }

            @Override
            public void onLongPress(YingSiMainMediaEntity entity, int position) {
                if (checkLogin()) {
                    showOperateDialog();
                }
            }
        });
        pagerView.setAdapter(mediaAdapter);
        // The listener is added only after this jump, so restoring the position does not fire
        // onPageSelected and a second comment refresh.
        pagerView.setCurrentItem(mainEntity.index);
        pageChangeListener = new ViewPagerListener();
        pagerView.addOnPageChangeListener(pageChangeListener);
    }

    private class ViewPagerListener extends YsOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The entity's index is what getCurrentMedia and bindMediaViews read, so it must
            // change before they run.
            mainEntity.index = position;
            bindMediaViews();
            YingSiMainMediaEntity media = getCurrentMedia();
            if (media != null) {
                ReadTimeTracker.getInstance().recordRead(cId, media.cmId);
            }
            // The comments below belong to the media shown.
            resetReply();
            // The spinner shows while the new media's comments load; onRefreshed turns it off.
            swipeRefreshLayout.setRefreshing(true);
            presenter.refreshComments();
        }
    }

    /**
     * Everything that depends on the media shown: indicator, sound toggle, sender header, follow
     * button, location and the new-media tip.
     */
    private void bindMediaViews() {
        YingSiMainMediaEntity media = getCurrentMedia();
        imagePositionView.setVisibility(mainEntity.isShowNum() ? View.VISIBLE : View.GONE);
        // One-based, with the total never below 1, e.g. index 0 of 3 media gives 1/3 and an empty
        // list gives 1/1.
        imagePositionView.setText((mainEntity.index + 1) + "/" + Math.max(1, mainEntity.getMediaListSize()));
        soundOffView.setVisibility(media != null && media.isVideo() ? View.VISIBLE : View.GONE);

        bindSender();
        bindLocation();

        partNumberView.setText(mainEntity.participantDesc);
        partNumberView.setVisibility(TextUtils.isEmpty(mainEntity.participantDesc) ? View.GONE : View.VISIBLE);

        mediaAddTipsView.setVisibility(mainEntity.isShowAddTipsView() ? View.VISIBLE : View.GONE);
        mediaAddTipsView.setText(mainEntity.getAddNumText());
        // Each bind replaces the previous click listener.
        mediaAddTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-media count is cleared locally before the server call, so the tip stays
                // hidden whatever the call returns.
                mainEntity.setNum(0);
                mediaAddTipsView.setVisibility(View.GONE);
                int position = mainEntity.getShowAddPosition();
                // A negative position means no media to jump to, so the pager stays where it is.
                if (position >= 0) {
                    pagerView.setCurrentItem(position);
                }
                YingSiApi.setMediaHidden(cId, new ErrorToastCallback<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        // Posted only after the server accepts, tagged with this screen's page
                        // number.
                        EventBusHelper.post(new YsContentPositionReadEvent(PAGE_DETAILS, cId));
                    }
                });
            }
        });
    }

    /**
     * "nickname 创建了映丝" or "nickname 参与了X的映丝"; the joined label opens the post itself, so
     * it is plain here.
     */
    private void bindSender() {
        YingSiMainParticipationEntity participation = mainEntity.getCurrentYingSiMainParticipationEntity();
        YingSiMainUserEntity sender = getSender();
        String nickname = sender != null ? sender.nickName : "";
        ((CustomImageView) headImageView).loadCircle(sender != null ? sender.avatar : null);

        String label;
        // isCreate 1 marks the creating participation; anything else, including no participation,
        // shows the joined label with the creator's name.
        if (participation != null && participation.isCreate == 1) {
            label = ResourceUtils.getString(R.string.ys_create_ys_title_txt);
        } else {
            label = ResourceUtils.getString(R.string.ys_join_x_ys_title_txt, mainEntity.getCreateUserName());
        }
        SpannableHelper helper = new SpannableHelper(nickname + " " + label);
        // Only the nickname part is styled bold and dark.
        SpannableHelper.MatchRange nameRange = helper.findRange(nickname);
        helper.setColor(R.color.color333333, nameRange);
        helper.setStyle(Typeface.BOLD, nameRange);
        topicView.setText(helper.getSpannable());

        // Hidden for the current user and for users already followed.
        boolean following = sender == null || sender.uId == UserInfoSp.getInstance().getUid()
                || (mainEntity.userIdFollowList != null && mainEntity.userIdFollowList.contains(sender.uId));
        // A null sender also counts as followed, so the button stays hidden until the sender is
        // found.
        flowBtn.setVisibility(following ? View.GONE : View.VISIBLE);
    }

    private void bindLocation() {
        // Final because the click listener below toggles this same participation object.
        final YingSiMainParticipationEntity participation = mainEntity.getCurrentYingSiMainParticipationEntity();
        String location = participation != null ? participation.getLocationText() : null;
        locationLayout.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        locationView.setText(location);
        // The layout shows whenever a location exists, the text inside only in full mode; each tap
        // flips that flag on the participation, so rebinding the same entity keeps the choice.
        locationView.setVisibility(participation != null && participation.isShowFullLocation() ? View.VISIBLE : View.GONE);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (participation != null) {
                    participation.setShowFullLocation(!participation.isShowFullLocation());
                    locationView.setVisibility(participation.isShowFullLocation() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The creator's and the invited users' names in the invite text open their homepages.
     */
    private void bindInviteInfo() {
        // Hidden unless the entity reports the current user in its invite list.
        if (!mainEntity.isInInviteList()) {
            inviteInfoLayout.setVisibility(View.GONE);
            return;
        }
        inviteInfoLayout.setVisibility(View.VISIBLE);
        SpannableHelper helper = new SpannableHelper(mainEntity.createInviteInfoText());
        YingSiMainUserEntity creator = mainEntity.getCreateUserEntity();
        if (creator != null) {
            addUserClick(helper, creator.nickName, creator.uId, creator.isBeDisabled);
        }
        List<String> names = mainEntity.nickNameInviteList;
        List<Long> ids = mainEntity.uIdInviteList;
        if (names != null && ids != null) {
            // Names and ids are paired by index; extra entries in the longer list are ignored.
            // Invited users open with disabled flag 0.
            for (int i = 0; i < names.size() && i < ids.size(); i++) {
                addUserClick(helper, names.get(i), ids.get(i), 0);
            }
        }
        inviteInfoView.setText(helper.getSpannable());
        inviteInfoView.setMovementMethod(LinkMovementHelper.getInstance());
    }

    private void addUserClick(SpannableHelper helper, String name, final long uid, final int isBeDisabled) {
        // Empty names are skipped, and a name not found in the text is left plain.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        SpannableHelper.MatchRange range = helper.findRange(name);
        if (range != null) {
            helper.setColor(R.color.color333333, range);
            helper.setClick(range, new NoUnderlineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PersonalHomepageDetailsActivity.start(TopicDetailsActivity.this, uid, isBeDisabled);
                }
            });
        }
    }

    /* actions */

    private void like(YingSiMainMediaEntity media) {
        // An already liked post sends nothing and only replays the animation.
        if (mainEntity.isLike()) {
            playAnimation(LIKE_ANIMATION_FILE);
            return;
        }
        // The like flag and count change only after the server accepts; the event carries the same
        // 1.
        YingSiApi.praiseComment(1, cId, media.cmId, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                mainEntity.setIsLike(1);
                mainEntity.numLike++;
                playAnimation(LIKE_ANIMATION_FILE);
                EventBusHelper.post(new PraiseEvent(1, cId));
            }
        });
    }

    private void playAnimation(String animationFile) {
        // Drops listeners from earlier plays so they do not pile up; the view shows for one run
        // and hides at its end.
        lottieLikeView.removeAllAnimatorListeners();
        lottieLikeView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lottieLikeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieLikeView.setVisibility(View.GONE);
            }
        });
        lottieLikeView.setAnimation(animationFile);
        lottieLikeView.setRepeatCount(0);
        lottieLikeView.playAnimation();
    }

    private void followSender() {
        final YingSiMainUserEntity sender = getSender();
        if (sender == null) {
            return;
        }
        UserInfoApi.followUser(sender.uId, new ErrorToastCallback<FollowResultDataEntity>() {
            @Override
            public void onSuccess(int code, String msg, FollowResultDataEntity data) {
                ToastUtil.show(ResourceUtils.getString(R.string.follow_success));
                // Creates the follow list on first use, then adds the sender so bindSender keeps
                // the button hidden on later rebinds.
                if (mainEntity.userIdFollowList == null) {
                    mainEntity.userIdFollowList = new ArrayList<>();
                }
                mainEntity.userIdFollowList.add(sender.uId);
                flowBtn.setVisibility(View.GONE);
                EventBusHelper.post(new FollowUserEvent(FollowUserEvent.PAGE_8, 1, sender.uId));
            }
        });
    }

    private void showOperateDialog() {
        if (mainEntity == null) {
            return;
        }
        YsOperateDialog dialog = new YsOperateDialog(this);
        dialog.setData(mainEntity);
        dialog.setOnDeleteClickListener(new YsOperateDialog.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(YingSiMainEntity entity, long cId, long cmId) {
                onMediaDeleted(cmId);
            }
        });
        dialog.setOnReportClickListener(new YsOperateDialog.OnReportClickListener() {
            @Override
            public void onReportClick(YingSiMainEntity entity, long cId, long cmId) {
                showReportDialog(cId, cmId);
            }
        });
        dialog.setOnNoRemindClickListener(new YsOperateDialog.OnNoRemindClickListener() {
            @Override
            public void onNoRemindClick(YingSiMainEntity entity, long cId, long cmId, int status) {
                updateNoNotice(status);
            }
        });
        dialog.setOnCollectClickListener(new YsOperateDialog.OnCollectClickListener() {
            @Override
            public void onCollectClick(YingSiMainEntity entity, long cId, long cmId, boolean isCollect) {
                toggleCollect(cmId, isCollect);
            }
        });
        dialog.show();
    }

    /**
     * The server has already deleted the media. The screen closes when no media is left.
     */
    private void onMediaDeleted(long cmId) {
        // Other screens are told first; then the first local media with that cmId is dropped.
        EventBusHelper.post(new MediaListDeleteOneEvent(cId, cmId));
        List<YingSiMainMediaEntity> mediaList = mainEntity.mediaList;
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).cmId == cmId) {
                    mediaList.remove(i);
                    break;
                }
            }
        }
        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }
        // Clamps the index into the shorter list, e.g. index 2 with 2 media left becomes 1.
        mainEntity.index = Math.max(0, Math.min(mainEntity.index, mediaList.size() - 1));
        bindPager();
        bindMediaViews();
        presenter.refreshComments();
    }

    /**
     * Position 0 reports the whole post (type 3), position 1 the media shown (type 2).
     */
    private void showReportDialog(final long cId, final long cmId) {
        ReportDialog reportDialog = new ReportDialog(this);
        reportDialog.setOnItemClickListener(new ReportDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                final int type = pos == 0 ? 3 : 2;
                // The reason list is fetched on each choice; the type dialog opens only when that
                // call succeeds.
                YingSiApi.getReportTypes(new ErrorToastCallback<ReportTypeDataEntity>() {
                    @Override
                    public void onSuccess(int code, String msg, ReportTypeDataEntity data) {
                        ReportTypeDialog reportTypeDialog = new ReportTypeDialog(TopicDetailsActivity.this);
                        reportTypeDialog.setType(type);
                        reportTypeDialog.setData(data);
                        reportTypeDialog.setcId(cId);
                        reportTypeDialog.setcmId(cmId);
                        reportTypeDialog.show();
                    }
                });
            }
        });
        reportDialog.show();
    }

    private void updateNoNotice(final int status) {
        YingSiApi.updateFollowNotice(cId, status, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show(ResourceUtils.getString(R.string.ys_setting_no_tips_success_title_txt));
                // ensureStatus creates the status holder if the loaded post had none.
                ensureStatus().isUpdateNoNotice = status;
                EventBusHelper.post(new UpdateNoNoticeEvent(cId, status));
            }
        });
    }

    /**
     * isCollected is the state before the tap.
     */
    private void toggleCollect(long cmId, final boolean isCollected) {
        ErrorToastCallback<String> callback = new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (isCollected) {
                    ToastUtil.show(ResourceUtils.getString(R.string.ys_cancel_collect_ys_toast_txt));
                } else {
                    playAnimation(COLLECT_ANIMATION_FILE);
                }
                // Stores the new state: 1 after adding, 0 after removing.
                ensureStatus().isCollect = isCollected ? 0 : 1;
                EventBusHelper.post(new CollectYsEvent(!isCollected, cId, mainEntity));
            }
        };
        if (isCollected) {
            YingSiApi.removeCollect(cId, cmId, callback);
        } else {
            YingSiApi.addCollect(cId, cmId, callback);
        }
    }

    /**
     * Creates the status on first write so callers can set its fields; mainEntity must already be
     * loaded.
     */
    private YingSiCollectStatusEntity ensureStatus() {
        if (mainEntity.status == null) {
            mainEntity.status = new YingSiCollectStatusEntity();
        }
        return mainEntity.status;
    }

    /* video */

    private void resetPhotoAlpha(View view) {
        if (view != null) {
            // Duration 0 restores full opacity at once.
            view.findViewById(R.id.photo_view).animate().alpha(1).setDuration(0).start();
        }
    }

    private void playCurrentVideo() {
        // Acts only once the pager has an adapter, i.e. after the first load.
        if (pagerView.getAdapter() instanceof YingSiImageItemAdapter) {
            ((YingSiImageItemAdapter) pagerView.getAdapter()).playVideo(playingView, pagerView.getCurrentItem());
        }
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // True only between register in onResume and unregister in onPause.
        return VideoPlayerManager.getInstance().isRegistered(this);
    }

    /**
     * -99015: the first video frame is drawn, so the cover photo fades out.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == -99015 && playingView != null) {
            FrameLayout videoContainer = playingView.findViewById(R.id.video_container);
            // An empty container means no video view was added, so the cover stays visible.
            if (videoContainer.getChildCount() > 0) {
                playingView.findViewById(R.id.photo_view).animate().alpha(0).setDuration(300).start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before asking for playback so isAutoPlayEnabled already returns true.
        VideoPlayerManager.getInstance().register(this);
        playCurrentVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().unregister(this);
        // Stopping playback and restoring the cover leaves the page ready for onResume to start
        // again.
        if (playingView != null) {
            VideoPlayerManager.getInstance().stop();
            resetPhotoAlpha(playingView);
            playingView = null;
        }
        KeyboardUtils.hideKeyboard(commentEditView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers a presenter that was never created.
            presenter.detachView();
        }
    }

    /* MainCommentView */

    @Override
    public String getMediaKey() {
        return mediaKey;
    }

    @Override
    public long getMainId() {
        // The launch media id, not the one shown now; getCmtId gives the current one.
        return cmIdShow;
    }

    @Override
    public long getTopicId() {
        return cId;
    }

    @Override
    public long getCmtId() {
        YingSiMainMediaEntity media = getCurrentMedia();
        // Falls back to the launch media id before the detail has loaded.
        return media != null ? media.cmId : cmIdShow;
    }

    @Override
    public long getParentCmtId() {
        return parentCmtId;
    }

    @Override
    public int getReplyPosition() {
        return replyPosition;
    }

    @Override
    public YingSiMainUserEntity getReplyToUser() {
        return replyToUser;
    }

    @Override
    public String getCommentContent() {
        return commentEditView.getText().toString();
    }

    @Override
    public void onMainLoaded(YingSiMainEntity entity) {
        swipeRefreshLayout.setRefreshing(false);
        // A null entity shows the error page, whose retry click reloads the detail.
        if (entity == null) {
            showError();
            return;
        }
        showContent();
        mainEntity = entity;
        bindPager();
        bindMediaViews();
        bindInviteInfo();
        // Comments load only after the post is bound, because getCmtId needs the current media.
        presenter.refreshComments();
    }

    @Override
    public void onRefreshed(List<YsCommentEntity> list, String next) {
        nextPage = next;
        // Cleared and refilled in place because the adapter holds this list.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        commentAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // End state when no cursor is left, otherwise ready for the next page.
        updateLoadMore();
    }

    @Override
    public void onMoreLoaded(List<YsCommentEntity> list, String next) {
        nextPage = next;
        if (list != null) {
            comments.addAll(list);
        }
        commentAdapter.notifyDataSetChanged();
        updateLoadMore();
    }

    @Override
    public void onSubCommentsLoaded(List<YsCommentEntity> resultList, String subNext) {
        // Replies are appended like a further page, and their cursor replaces nextPage.
        onMoreLoaded(resultList, subNext);
    }

    private void updateLoadMore() {
        if (TextUtils.isEmpty(nextPage)) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * Called by the presenter when loading a further page fails.
     */
    @Override
    public void onRefreshFailed() {
        commentAdapter.loadMoreFail();
    }

    /**
     * Called by the presenter when the first page fails.
     */
    @Override
    public void onLoadMoreFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCommentPosted(YsCommentEntity commentEntity, int insertIndex) {
        if (commentEntity == null) {
            return;
        }
        // Clamps the presenter's index into 0..size, e.g. 12 on a list of 10 becomes 10 and
        // appends.
        int index = Math.max(0, Math.min(insertIndex, comments.size()));
        // A new comment belongs to the media shown and goes below the title row; a reply follows
        // its parent.
        if (!commentEntity.isSecondLevel()) {
            commentEntity.mediaInfo = getCurrentMedia();
            // e.g. with a title row at 0, a new comment with index 0 moves to 1.
            while (index < comments.size() && comments.get(index).isTitle()) {
                index++;
            }
        }
        comments.add(index, commentEntity);
        commentAdapter.notifyDataSetChanged();
        // Tells other screens about the new comment with its media and comment ids, text and time.
        EventBusHelper.post(new AddDeleteYsCommentEvent(AddDeleteYsCommentEvent.PAGE_2, 1, 1, cId,
                commentEntity.getcmId(), commentEntity.getcmtId(), commentEntity.content, commentEntity.firstTime));
    }
}
