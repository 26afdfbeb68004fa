/*
 * Shows a list of comments and replies with swipe actions, and carries out reply, report and
 * delete for them. convert binds each YsCommentEntity, choosing indentation, avatar, text, media
 * thumbnail and divider lines, and attaches click handlers that capture the row's position and
 * item. Reply and report-text taps go to the CommentActionListener; the swipe report button
 * fetches report types and then opens ReportTypeDialog; delete opens DeleteConfirmDialog, calls
 * the delete API and, on success, onDeleteSuccess removes rows from mData and refreshes the list.
 * mData, inherited from the base adapter, is the state that both binding and deletion read and
 * change.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.CommentDeleteResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.bramelix.yingsi.ui.widget.DeleteConfirmDialog;
import com.bramelix.yingsi.ui.widget.ReportTypeDialog;
import com.bramelix.yingsi.ui.widget.spantextview.CommentFlexibleTextView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCRelativeLayout;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentListAdapter extends LoadMoreQuickAdapter<YsCommentEntity> {

    public Activity activity;
    /**
     * May be null; reply and report-text taps are then ignored.
     */
    public CommentActionListener listener;
    /**
     * Left inset in pixels for second-level comments, read once from the
     * ys_comment_space_left_margin dimension.
     */
    private int secondLevelMargin;
    /**
     * Used only in the AddDeleteYsCommentEvent posted after a delete.
     */
    private long ysId;
    /**
     * Passed to TopicDetailsActivity.launch when the media thumbnail is tapped.
     */
    private String sourceId;

    public CommentListAdapter(Activity activity, long ysId, String sourceId, @Nullable List<YsCommentEntity> data) {
        super(R.layout.adapter_all_comment_layout, data);
        this.activity = activity;
        this.ysId = ysId;
        this.sourceId = sourceId;
        secondLevelMargin = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.ys_comment_space_left_margin);
    }

    public void setOnCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final YsCommentEntity item) {
        Space spaceLeftView = helper.getView(R.id.space_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) spaceLeftView.getLayoutParams();
        // Set on every bind because rows are recycled: a top-level comment reusing a reply's row
        // would otherwise keep the indent.
        lp.leftMargin = item.isSecondLevel() ? secondLevelMargin : 0;
        spaceLeftView.setLayoutParams(lp);
        // The position is read from mData at bind time, and the click listeners below keep it until
        // the row is bound again. Among equal items, indexOf gives the first match.
        final int itemPosition = mData.indexOf(item);
        final SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_menu_layout);
        // Title rows have swiping turned off.
        swipeLayout.setSwipeEnable(!item.isTitle());

        String headImage = "";
        final YingSiMainUserEntity userInfo = item.userInfo;
        long userId = 0;
        int isBeDisabled = 0;
        // Without userInfo the row shows the default avatar, and a tap opens the profile with user
        // id 0 and flag 0.
        if (userInfo != null) {
            headImage = userInfo.avatar;
            userId = userInfo.uId;
            isBeDisabled = userInfo.isBeDisabled;
        }
        CustomImageView headImageView = helper.getView(R.id.head_image_view);
        if (!TextUtils.isEmpty(headImage)) {
            headImageView.loadCircle(headImage);
        } else {
            headImageView.setImageResource(R.drawable.default_user);
        }
        // Final copies so the anonymous listener can capture them.
        final long fUserId = userId;
        final int fIsBeDisabled = isBeDisabled;
        headImageView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                PersonalHomepageDetailsActivity.start(activity, fUserId, fIsBeDisabled);
            }
        });

        RelativeLayout deleteLayout = helper.getView(R.id.delete_layout);

        // The delete button appears only when isSelf() is true and the row is not a title; it is
        // hidden otherwise so a recycled row does not keep it.
        if (item.isSelf() && !item.isTitle()) {
            deleteLayout.setVisibility(View.VISIBLE);
        }else {
            deleteLayout.setVisibility(View.GONE);
        }

        CommentFlexibleTextView commentTextView = helper.getView(R.id.one_comment_view);
        // The stored isTakeUp value restores the text's display state, and the click listener
        // writes the new type back into the item, so the state survives scrolling and rebinding.
        commentTextView.setText(item, item.isTakeUp);
        commentTextView.setOnFlexibleClickListener(new CommentFlexibleTextView.CommentFlexibleClickListener() {
            @Override
            public void onFlexibleClick(int type) {
                item.isTakeUp = type;
            }
        });
        commentTextView.setMovementMethod(LinkMovementHelper.getInstance());
        commentTextView.setFocusable(false);
        if (item.isSelf() && !item.isTitle()) {
            // Passes both ids: cmtId is sent to the delete API, while cmId only goes into the
            // event posted afterwards.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDeleteComment(item.getcmId(), item.getcmtId());
                }
            });
        }
        String dateTxt = DateFormatUtils.format(item.firstTime);
        helper.setText(R.id.yingsi_date_view, dateTxt);
        YingSiMainMediaEntity mediaInfo = item.mediaInfo;
        RCRelativeLayout imageLayout = helper.getView(R.id.content_image_layout);
        ImageView imageView = helper.getView(R.id.content_image_view);
        // Hidden first and shown only when mediaInfo exists, so a row without media never keeps an
        // image layout from a recycled row.
        imageLayout.setVisibility(View.GONE);
        if (mediaInfo != null) {
            imageLayout.setVisibility(View.VISIBLE);
            Glide.with(ResourceUtils.getContext())
                    .load(mediaInfo.getImageUrl())
                    .asBitmap()
                    .placeholder(R.color.color999999)
                    .error(R.color.color999999)
                    .into(imageView);
        }
        // Attached on every bind; mediaInfo is read again at tap time, so the tap does nothing
        // when the item has no media.
        imageView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                YingSiMainMediaEntity mediaInfo = item.mediaInfo;
                if (mediaInfo != null) {
                    TopicDetailsActivity.launch(activity, mediaInfo.cId, sourceId, mediaInfo.cmId);
                }
            }
        });

        final View lineView = helper.getView(R.id.line_view);
        // Both lines are reset to hidden first. The top line shows only for top-level comments
        // (cmtIdParent not above 0) that are not at position 0, and the bottom line only on the
        // final row. Example: three top-level comments at positions 0, 1 and 2 give no top line on
        // 0, top lines on 1 and 2, and a bottom line on 2; a reply at position 1 gets no top line.
        lineView.setVisibility(View.GONE);
        final View lastLineView = helper.getView(R.id.last_line_view);
        lastLineView.setVisibility(View.GONE);
        AppLog.logNoOp("item.cmtIdParent = " + item.cmtIdParent);
        if (item.cmtIdParent > 0) {
            lineView.setVisibility(View.GONE);
        } else {
            if (itemPosition == 0) {//第一个评论顶部无线
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
        if (itemPosition + 1 == mData.size()) {
            lastLineView.setVisibility(View.VISIBLE);
        }

        // Closes an open swipe menu first, then asks the listener to show the input with focus for
        // the bound position.
        helper.setOnClickListener(R.id.reply_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLayout.smoothClose();
                if (listener != null) {
                    listener.onItemAction(true, true, itemPosition);
                }
            }
        });

        TextView reportTextView = helper.getView(R.id.report_view);
        reportTextView.setVisibility(item.isTitle() ? View.GONE : View.VISIBLE);
        // Sends the same onItemAction(true, true, position) call as the reply button.
        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(true, true, itemPosition);
                }
            }
        });
        RelativeLayout reportLayout = helper.getView(R.id.report_layout);
        // Hidden when isSelf() is true and shown for every other row, titles included.
        if (item.isSelf()) {
            reportLayout.setVisibility(View.GONE);
        } else {
            reportLayout.setVisibility(View.VISIBLE);
        }
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes type 4 with the comment's cmtId, then closes the swipe menu without
                // waiting for the report request.
                reportComment(4, item.cmtId);
                swipeLayout.smoothClose();
            }
        });
        // Taps on these two child views are delivered through BaseQuickAdapter's item child click
        // listener instead of being handled here.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.comment_content_layout);
    }

    /**
     * Returns the rows of mData whose cmtId is in the list, in mData order; each row is compared
     * with every id, so a duplicated id adds the same row twice, which removeAll still handles.
     */
    private List<YsCommentEntity> findCommentsByIds(List<Long> cmtIdList) {
        List<YsCommentEntity> listDelete = new ArrayList<>();
        for (YsCommentEntity item : mData) {
            for (Long cmtId : cmtIdList) {
                if (cmtId == item.cmtId) {
                    listDelete.add(item);
                }
            }
        }
        return listDelete;
    }

    private void reportComment(final int type, final long feedId) {
        // No dialog opens unless onSuccess runs with the fetched report types.
        YingSiApi.getReportTypes(new ErrorToastCallback<ReportTypeDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String msg, ReportTypeDataEntity data) {
                showReportDialog(type, data, feedId);
            }
        });
    }

    private void showReportDialog(int type, ReportTypeDataEntity data, long feedId) {
        ReportTypeDialog reportTypeDialog = new ReportTypeDialog(activity);
        reportTypeDialog.setType(type);
        reportTypeDialog.setData(data);
        reportTypeDialog.setcmtId(feedId);
        reportTypeDialog.show();
    }

    /**
     * Nothing is deleted until the dialog's delete button is tapped.
     */
    private void confirmDeleteComment(final long cmId, final long cmtId) {
        final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(activity);
        deleteConfirmDialog.setDeleteText(ResourceUtils.getString(R.string.ys_confirm_delete_comment_title_txt));
        deleteConfirmDialog.setOnDeleteClickListener(new DeleteConfirmDialog.DeleteClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(cmId, cmtId);
            }
        });
        deleteConfirmDialog.show();
    }

    private void deleteComment(final long cmId, final long cmtId) {
        // On success, the returned id list decides which rows are removed.
        YingSiApi.deleteComment(cmtId, new ErrorToastCallback<CommentDeleteResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String msg, CommentDeleteResultDataEntity data) {
                onDeleteSuccess(data.cmtIdListDelete, cmId, cmtId);
            }
        });
    }

    /**
     * Order: toast, remove matching rows from mData, post the event, then notifyDataSetChanged().
     * The count in the event comes from the server's id list, or 1 when that list is null, not from
     * the rows actually removed.
     */
    private void onDeleteSuccess(List<Long> cmtIdListDelete, long cmId, long cmtId) {
        ToastUtil.show(ResourceUtils.getString(R.string.ys_delete_ys_comment_success_title_txt));
        int mDeleteCount = cmtIdListDelete != null ? cmtIdListDelete.size() : 1;
        AppLog.logDebug("mDeleteCount = " + mDeleteCount);

        // Falls back to the tapped cmtId when the server list is null. Example: a list of [10, 11]
        // removes every row whose cmtId is 10 or 11.
        List<YsCommentEntity> listDelete = findCommentsByIds(cmtIdListDelete != null ? cmtIdListDelete : Collections.singletonList(cmtId));
        if (listDelete.size() > 0) {
            mData.removeAll(listDelete);
        }
        EventBusHelper.post(new AddDeleteYsCommentEvent(1, 0, mDeleteCount, cmtIdListDelete, ysId, cmId, cmtId));
        // A full refresh rather than range removals, because removed rows need not be adjacent and
        // every row's captured position must be recomputed on rebind.
        notifyDataSetChanged();
    }

    /**
     * position is the index captured by indexOf when the row was bound.
     */
    public interface CommentActionListener {
        void onItemAction(boolean showInput, boolean focus, int position);
    }
}
