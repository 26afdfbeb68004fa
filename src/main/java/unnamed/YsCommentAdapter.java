/*
 * Binds a topic's comments to swipeable rows. Second-level comments are indented, and each row
 * shows the avatar, expandable comment text and date, plus swipe actions for reply, report and, on
 * the user's own comments, delete. Reply and report_view taps go to the registered
 * CommentActionListener with the row's index. The report layout fetches report types from the
 * server before opening ReportTypeDialog. Delete asks for confirmation, calls the server, removes
 * every comment the response lists from mData, posts AddDeleteYsCommentEvent with the count and
 * redraws.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.CommentDeleteResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.events.ys.AddDeleteYsCommentEvent;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.widget.DeleteConfirmDialog;
import com.bramelix.yingsi.ui.widget.ReportTypeDialog;
import com.bramelix.yingsi.ui.widget.spantextview.CommentFlexibleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class YsCommentAdapter extends BaseQuickAdapter<YsCommentEntity, BaseViewHolder> {
    /**
     * Indent in pixels applied to second-level comments, resolved once from a dimen resource.
     */
    private int commentLeftMargin;
    /**
     * Used only in the delete event posted after a successful deletion.
     */
    private long topicId;
    private Activity activity;
    /**
     * Optional; when null, a reply tap only closes the swipe menu and a report_view tap does
     * nothing.
     */
    private CommentActionListener actionListener;

    public YsCommentAdapter(Activity activity, long topicId, @Nullable List<YsCommentEntity> data) {
        super(R.layout.adapter_tipic_details_comment_layout, data);

        this.topicId = topicId;
        this.activity = activity;

        commentLeftMargin = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.ys_comment_space_left_margin);
    }

    public void setOnCommentActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final YsCommentEntity item) {
        // Position found by equality at bind time; the full redraw after a deletion rebinds rows,
        // so listeners get refreshed indices.
        final int indexOf = mData.indexOf(item);

        Space first_space_view = helper.getView(R.id.space_view);
        LinearLayout.LayoutParams spLp = (LinearLayout.LayoutParams) first_space_view.getLayoutParams();

        // Set in both cases because recycled rows would otherwise keep another row's indent.
        spLp.leftMargin = item.isSecondLevel() ? this.commentLeftMargin : 0;
        first_space_view.setLayoutParams(spLp);

        // 头像
        String avatar = "";
        // Defaults let a row without userInfo bind; an avatar tap then opens the homepage with uid
        // 0 and the not-disabled flag.
        long uid = 0;
        int isBeDisabled = 0; // "该用户已被封号"标志 初始化默认未封号
        final SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_menu_layout);

        YingSiMainUserEntity yingSiMainUserEntity = item.userInfo;
        if (yingSiMainUserEntity != null) {
            avatar = yingSiMainUserEntity.avatar;
            uid = yingSiMainUserEntity.uId;
            isBeDisabled = yingSiMainUserEntity.isBeDisabled;
        }

        final CustomImageView avatarImageView = helper.getView(R.id.head_image_view);
        final long finalUid = uid;
        final int finalIsBeDisabled = isBeDisabled;
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepageDetailsActivity.start(activity, finalUid, finalIsBeDisabled);
            }
        });

        // An empty or null avatar url shows the bundled default_user image instead of loading.
        if (!TextUtils.isEmpty(avatar)) {
            avatarImageView.loadCircle(avatar);
        } else {
            avatarImageView.setImageResource(R.drawable.default_user);
        }

        final RelativeLayout deleteLayout = helper.getView(R.id.delete_layout);
        CommentFlexibleTextView oneCmtFleTextView = helper.getView(R.id.one_comment_view);
        // The expand state comes from the item, and the listener below writes changes back, so a
        // recycled row shows this comment as the user left it.
        oneCmtFleTextView.setText(item, item.isTakeUp);
        oneCmtFleTextView.setOnFlexibleClickListener(new CommentFlexibleTextView.CommentFlexibleClickListener() {
            @Override
            public void onFlexibleClick(int isTakeUp) {
                item.isTakeUp = isTakeUp;
            }
        });

        // setMovementMethod makes the TextView focusable, so focus is turned off afterwards to
        // keep row taps working while spans stay clickable.
        oneCmtFleTextView.setMovementMethod(LinkMovementHelper.getInstance());
        oneCmtFleTextView.setFocusable(false);

        // Delete is offered only on the user's own comments.
        if (item.isSelf()) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteComment(item.getcmId(), item.getcmtId());
            }
        });

        helper.setText(R.id.yingsi_date_view, DateFormatUtils.format(item.firstTime));
        helper.setOnClickListener(R.id.reply_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed before the listener is told about the reply.
                swipeLayout.smoothClose();

                if (actionListener != null) {
                    actionListener.onItemAction(true, indexOf);
                }
            }
        });

        helper.setOnClickListener(R.id.report_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(true, indexOf);
                }
            }
        });

        RelativeLayout reportView = helper.getView(R.id.report_layout);

        // 自己不能举报自己
        if (item.isSelf()) {
            // Users cannot report themselves (see comment above).
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report type code 4 with this comment's id; the menu closes at once while the
                // report-type request is in flight.
                reportComment(4, item.cmtId);

                swipeLayout.smoothClose();
            }
        });

        // Registered as child clicks so the adapter's item-child click listener receives taps on
        // these two areas.
        helper.addOnClickListener(R.id.comment_content_layout);
        helper.addOnClickListener(R.id.item_content_layout);
    }

    /**
     * Null ids give an empty list. Each row is checked against every id, so an id listed twice
     * adds the same row twice, which removeAll tolerates.
     */
    private List<YsCommentEntity> findCommentsByIds(List<Long> cmtIds) {
        List<YsCommentEntity> cmtList = new ArrayList<>();

        if (cmtIds == null) {
            return cmtList;
        }

        for (YsCommentEntity commentEntity : mData) {
            for (Long cmtId : cmtIds) {
                if (cmtId == commentEntity.cmtId) {
                    cmtList.add(commentEntity);
                }
            }
        }

        return cmtList;
    }

    /**
     * Only onSuccess is overridden, so the dialog opens only after the report types arrive.
     */
    private void reportComment(final int type, final long cmtId) {
        YingSiApi.getReportTypes(new ErrorToastCallback<ReportTypeDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, ReportTypeDataEntity dataEntity) {
                showReportDialog(type, dataEntity, cmtId);
            }
        });
    }

    private void showReportDialog(int type, ReportTypeDataEntity dataEntity, final long cmtId) {
        ReportTypeDialog rtDialog = new ReportTypeDialog(activity);
        rtDialog.setType(type);
        rtDialog.setData(dataEntity);
        rtDialog.setcmtId(cmtId);

        rtDialog.show();
    }

    /**
     * The server call happens only after the user confirms in the dialog.
     */
    private void confirmDeleteComment(final long cmId, final long cmtId) {
        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(activity);
        deleteDialog.setDeleteText(ResourceUtils.getString(R.string.ys_confirm_delete_comment_title_txt));
        deleteDialog.setOnDeleteClickListener(new DeleteConfirmDialog.DeleteClickListener() {
            @Override
            public void onClick(View action) {
                deleteComment(cmId, cmtId);
            }
        });

        deleteDialog.show();
    }

    /**
     * The request needs only cmtId; cmId is carried through to the event.
     */
    private void deleteComment(final long cmId, final long cmtId) {
        YingSiApi.deleteComment(cmtId, new ErrorToastCallback<CommentDeleteResultDataEntity>() {
            @Override
            public void onSuccess(int errorCode, String message, CommentDeleteResultDataEntity dataEntity) {
                onDeleteSuccess(dataEntity.cmtIdListDelete, cmId, cmtId);
            }
        });
    }

    /**
     * The count is the size of the server's id list, or 1 when the list is null. For example, a
     * comment with two replies returning three ids gives count 3 and removes those three rows.
     * With a null list the count is 1 but no rows are removed locally, since the lookup returns
     * empty.
     */
    private void onDeleteSuccess(List<Long> cmtIdListDelete, final long cmId, final long cmtId) {
        ToastUtil.show(ResourceUtils.getString(R.string.ys_delete_ys_comment_success_title_txt));

        int mDeleteCount = 1;

        if (cmtIdListDelete != null) {
            mDeleteCount = cmtIdListDelete.size();
        }

        Logger.log("mDeleteCount = " + mDeleteCount);

        List<YsCommentEntity> findCmts = findCommentsByIds(cmtIdListDelete);

        if (findCmts.size() > 0) {
            mData.removeAll(findCmts);
        }

        // Event type code 2 with second argument 0, plus the count, ids, topic and the two comment
        // ids.
        EventBusHelper.post(new AddDeleteYsCommentEvent(2, 0,
                mDeleteCount, cmtIdListDelete, topicId, cmId, cmtId));

        notifyDataSetChanged();
    }

    /**
     * In this adapter both the reply and report_view taps pass isReply true with the row index.
     */
    public interface CommentActionListener {
        void onItemAction(boolean isReply, int position);
    }
}
