/*
 * Lists the comments of one topic and lets a logged-in user post a comment or a reply, keeping the
 * list in step with a CommentPresenter. onCreate reads the topic id and media key, initViews
 * builds the adapter over the shared commentList and attaches the presenter, and initHeader fires
 * the first load. The presenter reads the pending post through the getters and answers through the
 * CommentListView callbacks, which change commentList in place and notify the adapter.
 * onItemAction records the chosen comment, and releaseComment uses it to work out where the new
 * entry goes before sending.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.CircleBitmapTarget;
import unnamed.CommentListAdapter;
import unnamed.CommentListView;
import unnamed.CommentPresenter;
import unnamed.EventBusHelper;
import unnamed.KeyboardUtils;
import unnamed.AppLog;
import unnamed.ListUtils;
import unnamed.ResourceUtils;
import unnamed.SimpleTextWatcher;

public class AllCommentListActivity extends BaseLayoutActivity implements CommentListView, CommentListAdapter.CommentActionListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.head_image_view)
    ImageView headImageView;
    @BindView(R.id.release_comment_btn)
    TextView releaseCommentBtn;
    @BindView(R.id.comment_edit_view)
    EditText commentEditView;

    /**
     * Backing list shared with the adapter. It is assigned only in initViews, then changed in
     * place with the adapter notified after each change.
     */
    private List<YsCommentEntity> commentList;
    private CommentListAdapter commentAdapter;
    private CommentPresenter commentPresenter;
    private long commentCid;
    /**
     * Cursor for the next page. Null or empty means no further page, which updateLoadMore and the
     * load-more listener turn into loadMoreEnd.
     */
    private String pageCursor;
    private boolean isReply;  // 回复或评论
    /**
     * Media id of the selected comment, or -1 before any selection or when that comment has no
     * media. The presenter reads it through getReplyTargetId.
     */
    private long mediaId = -1;
    private String mediaKey;
    /**
     * It is also the root whose descendants releaseComment collects through getParentCmtId.
     */
    private long selectedCommentId; // 最后被选中的 Id
    /**
     * Index of the selected comment in commentList. releaseComment moves it past that comment's
     * reply thread, and the presenter reads it as the insert position.
     */
    private int position;
    private YingSiMainUserEntity replyUser;
    /**
     * Media of the selected comment; onCommentPosted copies it onto a newly posted comment. It is
     * cleared when a reply is chosen.
     */
    private YingSiMainMediaEntity mediaInfo;
    /**
     * Scratch list that releaseComment fills with the selected comment and its descendants, and
     * clears at the end of every release.
     */
    List<YsCommentEntity> selectedComments = new ArrayList<>();

    /**
     * Both the avatar and the send button are routed here, but only the send button has a case; an
     * avatar click falls through to default and does nothing.
     */
    @OnClick(value = {R.id.head_image_view, R.id.release_comment_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.release_comment_btn:
                // 发布评论和回复
                releaseComment();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, works out where the new entry should land, asks the presenter to send a
     * reply or a comment, then clears the input. The presenter reads the content, parent id and
     * position back through the getters, so these must be set before the send call.
     */
    private void releaseComment() {
        KeyboardUtils.hideKeyboard(commentEditView);
        if (commentList.size() > 0) {  // 这只是控制 position
            // Clamps a stale index, for example one chosen before the list shrank, to the last
            // element.
            if (position >= commentList.size()) {
                position = commentList.size() - 1;
            }
            selectedComments.add(commentList.get(position));
            // Adds every descendant of the selected comment, depth first, after the selected
            // comment itself. The list therefore always holds at least one entry at this point.
            collectChildComments(getParentCmtId());
            int size = selectedComments.size();
            AppLog.logDebug("tmpNeedDeleteList.size() = " + size);
            if (size > 0) {
                YsCommentEntity ysCommentEntity = selectedComments.get(size - 1);
                int indexOf = commentList.indexOf(ysCommentEntity);
                AppLog.logDebug("mPosition = " + indexOf);
                // For example, with the selected comment at 2 and its only replies at 3 and 4, the
                // last collected entry sits at 4, so position becomes 5, right after the thread.
                // With no replies, position becomes the selected index plus one.
                position = indexOf + 1;
            }
        }

        // isReply comes from the last onItemAction call. It is false until an item is chosen, so a
        // plain comment is sent by default.
        if (isReply) {
            commentPresenter.sendReply();
        } else {
            commentPresenter.sendComment();
        }

        // The input is cleared as soon as the send is requested, not when it succeeds, so the
        // presenter must already have read getCommentContent inside the send call.
        commentEditView.setText("");
        selectedComments.clear();
    }

    /**
     * Used by the error and empty views. It shows the loading state and requests data through
     * refresh, whose result arrives in onRefreshed.
     */
    private void reloadComments() {
        showLoading();
        commentPresenter.refresh();
    }

    /**
     * An empty cursor means the last page was reached, so the adapter stops asking for more.
     * Otherwise it finishes the current load and allows the next one.
     */
    private void updateLoadMore() {
        if (TextUtils.isEmpty(pageCursor)) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    private void updateEmptyState() {
        if (commentList != null && commentList.size() != 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    /**
     * Depth-first walk: each entry whose parent id equals parentCmtId is added, then its own
     * children are collected. Every call scans the whole list. The walk relies on parent ids
     * forming a tree, since a comment that is its own ancestor would recurse without end.
     */
    private void collectChildComments(long parentCmtId) {
        for (YsCommentEntity entity : commentList) {
            if (parentCmtId == entity.cmtIdParent) {
                selectedComments.add(entity);
                collectChildComments(entity.cmtId);
            }
        }
    }

    /**
     * A logged-out user is sent to login instead of the list. The cid and media key travel as
     * extras that onCreate reads back.
     */
    public static void start(Context context, long cid, String mediaKey) {
        if (!LoginSp.getInstance().isLogin()) {
            LoginActivity.launch(context);
            return;
        }
        Intent intent = new Intent(context, AllCommentListActivity.class);
        intent.putExtra("b_key_cid", cid);
        intent.putExtra("b_key_media_key", mediaKey);
        context.startActivity(intent);
    }

    // 用于加载头像
    protected void initHeader() {
        // Besides loading the avatar, this issues the first data request. Its result is delivered
        // to onRefreshed, which appends to the still-empty list.
        commentPresenter.refresh();
        // The current user's avatar is loaded as a bitmap into a circular target, showing the
        // empty-head drawable while loading and on error.
        Glide.with(ResourceUtils.getContext())
            .load(UserInfoSp.getInstance().getAvatar()).asBitmap()
            .placeholder(R.drawable.mine_pic_empty_state_head_image)
            .error(R.drawable.mine_pic_empty_state_head_image)
            .into(new CircleBitmapTarget(headImageView));
    }

    @Override
    public String getMediaKey() {
        return mediaKey;
    }

    @Override
    public long getTopicId() {
        return commentCid;
    }

    /**
     * Returns the selected comment's media id rather than a comment id: -1 before any selection or
     * when that comment had no media.
     */
    @Override
    public long getReplyTargetId() {
        return mediaId;
    }

    @Override
    public long getParentCmtId() {
        return selectedCommentId;
    }

    @Override
    public int getParentPosition() {
        return position;
    }

    @Override
    public YingSiMainUserEntity getReplyToUser() {
        return replyUser;
    }

    @Override
    public String getCommentContent() {
        return commentEditView.getText().toString();
    }

    /**
     * With nothing loaded yet, the whole screen switches to the error view. Otherwise only the
     * load-more footer shows the failure and the loaded items stay.
     */
    @Override
    public void onRefreshFailed() {
        if (ListUtils.isEmpty(commentList)) {
            showError();
        } else {
            commentAdapter.loadMoreFail();
        }
    }

    /**
     * Only stops the pull-to-refresh spinner, because pull-to-refresh is what calls loadMore in
     * this screen.
     */
    @Override
    public void onLoadMoreFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Inserts the new comment at the index the presenter passes back, which must lie between 0 and
     * the list size. It also posts an AddDeleteYsCommentEvent carrying the topic id, the new
     * comment's ids, its content and its time. A null comment changes nothing.
     */
    @Override
    public void onCommentPosted(YsCommentEntity comment, int position) {
        if (comment != null) {
            if (mediaInfo != null) {
                comment.mediaInfo = mediaInfo;
            }

            EventBusHelper.post(new AddDeleteYsCommentEvent(1, 1, 1, commentCid, comment.getcmId(), comment.getcmtId(), comment.content, comment.firstTime));
            commentList.add(position, comment);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a page to the current list, so it serves the end-of-list load that calls refresh.
     * The cursor is stored first so updateLoadMore sees the new value.
     */
    @Override
    public void onRefreshed(List<YsCommentEntity> comments, String pageCursor) {
        this.pageCursor = pageCursor;
        if (comments != null && comments.size() > 0) {
            commentList.addAll(comments);
        }
        commentAdapter.notifyDataSetChanged();
        updateLoadMore();
        updateEmptyState();
    }

    /**
     * Records which comment the next post attaches to and updates the input hint. mediaId is read
     * before mediaInfo is cleared for a reply, so getReplyTargetId still returns the media id
     * while onCommentPosted attaches no media.
     */
    @Override
    public void onItemAction(boolean showKeyboard, boolean isReply, int position) {
        this.isReply = isReply;
        YsCommentEntity commentEntity = commentList.get(position);
        selectedCommentId = commentEntity.cmtId;
        this.position = position;
        replyUser = commentEntity.userInfo;
        mediaInfo = commentEntity.mediaInfo;
        mediaId = mediaInfo!=null?mediaInfo.cmId:-1;
        if (isReply) {
            mediaInfo = null;
        }
        // The reply prefix appears only for replies, and the nickname is empty when the comment
        // has no user, so a plain comment on such an entry gets the hint with both parts blank.
        String hintTxt = isReply ? ResourceUtils.getString(R.string.ys_release_comment_reply_at_x_hint_txt, new Object[]{}) : "";
        String nickName = replyUser != null ? replyUser.nickName : "";
        commentEditView.setHint(ResourceUtils.getString(R.string.ys_release_comment_at_x_hint_txt, hintTxt, nickName));
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(commentEditView);
        }
    }

    /**
     * Replaces the whole list, which suits the pull-to-refresh path that calls loadMore, then
     * stops that path's spinner.
     */
    @Override
    public void onMoreLoaded(List<YsCommentEntity> comments, String pageCursor) {
        this.pageCursor = pageCursor;
        commentList.clear();
        if (comments != null && comments.size() > 0) {
            commentList.addAll(comments);
        }

        commentAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        updateLoadMore();
        updateEmptyState();
    }

    /**
     * Order matters here. commentCid and mediaKey must already be set because the adapter is built
     * with them, and commentList must exist before the adapter wraps it.
     */
    protected void initViews() {
        setEmptyLayout(R.layout.m_status_comment_empty_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContextInstance()));
        commentPresenter = new CommentPresenter();
        commentPresenter.attachView(this);
        commentList = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this, commentCid, mediaKey, commentList);
        commentAdapter.setOnCommentActionListener(this);
        recyclerView.setAdapter(commentAdapter);

        commentEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the input holds at least one character, and
                // is hidden again when the input is emptied.
                if (s.length() > 0) {
                    releaseCommentBtn.setVisibility(View.VISIBLE);
                } else {
                    releaseCommentBtn.setVisibility(View.GONE);
                }
            }
        });

        // Pull-to-refresh calls loadMore; its reply replaces the list in onMoreLoaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout
        .OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentPresenter.loadMore();
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end fetches another page only while a cursor remains; that page is
                // appended in onRefreshed.
                if (!TextUtils.isEmpty(pageCursor)) {
                    commentPresenter.refresh();
                } else {
                    commentAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping a title entry starts a plain comment, and tapping any other entry starts
                // a reply to it. The keyboard is shown in both cases.
                boolean replyComment = !commentList.get(i).isTitle();
                onItemAction(true, replyComment, i);
            }
        });

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadComments();
            }
        });

        setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadComments();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before initViews because the adapter is built with commentCid and
        // mediaKey. A missing cid defaults to -1.
        commentCid = intent.getLongExtra("b_key_cid", -1L);
        mediaKey = intent.getStringExtra("b_key_media_key");
        initViews();
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is created in initViews, not when the field is declared.
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideKeyboard(commentEditView);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_all_comment_list_layout;
    }
}
