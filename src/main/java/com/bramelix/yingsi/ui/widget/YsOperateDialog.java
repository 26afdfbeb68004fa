/*
 * A bottom dialog of actions on one media item of a YingSiMainEntity: delete or report, mute
 * update prompts, collect, and save the image or video. setData must come before show, because
 * show reads the entity to pick the item at its index, find that item's participant and decide
 * which rows appear and how the toggles are labelled. Clicks pass the entity with the cached cId
 * and cmId to the registered listeners. Delete first goes through a confirmation dialog and a
 * server call, and save is handled here. The ButterKnife binding made in the constructor is
 * released on dismiss.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainParticipationEntity;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import java.util.List;

import unnamed.ErrorToastCallback;
import unnamed.MediaSaver;
import unnamed.ResourceUtils;
import unnamed.YingSiApi;

public class YsOperateDialog extends BaseBottomDialog {
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    @BindView(R.id.delete_btn)
    TextView deleteBtn;
    @BindView(R.id.report_layout)
    LinearLayout reportLayout;
    @BindView(R.id.report_btn)
    TextView reportBtn;
    @BindView(R.id.no_prompts_me_update_topic_layout)
    LinearLayout noPromptsMeUpdateTopicLayout;
    @BindView(R.id.no_prompts_me_update_topic_btn)
    TextView noPromptsMeUpdateTopicBtn;

    @BindView(R.id.collection_layout)
    LinearLayout collectionLayout;
    @BindView(R.id.collection_btn)
    TextView collectionBtn;
    @BindView(R.id.save_image_layout)
    LinearLayout saveImageLayout;
    @BindView(R.id.save_image_btn)
    TextView saveImageBtn;


    /**
     * Kept to build the delete confirmation after this dialog has been dismissed.
     */
    private Context mContext;
    private boolean isVideo;//是否是视频
    private String mMediaUrl;
    /**
     * Entity dimensions passed to MediaSaver when saving an image; a video is saved by URL alone.
     */
    private int width, height;

    private boolean isReviewPassThrough;

    /**
     * Content and media ids sent with every callback. They stay 0 without an entity, and cmId also
     * stays 0 when the media lookup stops early.
     */
    private long cId;
    private long cmId;
    private YingSiMainEntity mEntity;
    private int mPosition;

    /**
     * Mute and collect states captured in show, so clicks report the same state the labels showed.
     */
    private boolean isUpdateNoNotice;
    private boolean isCollect;

    /************************* 回调接口 **************************/

    private OnDeleteClickListener mOnDeleteClickListener;
    private OnReportClickListener mOnReportClickListener;
    private OnNoRemindClickListener mOnNoRemindClickListener;
    private OnCollectClickListener mOnCollectClickListener;


    public YsOperateDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

        // Binding happens only here, and dismiss releases it, so the view fields are not bound
        // after the dialog is dismissed.
        mUnbinder = ButterKnife.bind(this);
    }


    @Override
    protected int getContentLayout() {
        return R.layout.dialog_ys_operate_layout;
    }

    @Override
    public void show() {
        super.show();
        // Rows and labels are recomputed from the entity on every show.
        isShowDeleteBtn();
    }

    public void setData(YingSiMainEntity entity) {
        mEntity = entity;
    }

    /********************* 控制按钮的显示 ********************************/

    private void isShowDeleteBtn() {//显示删除按钮的条件
        // Without an entity every row keeps its layout visibility and every callback receives a
        // null entity.
        if (mEntity == null) {
            return;
        }
        cId = mEntity.cId;
        isReviewPassThrough = mEntity.isReviewPassThrough();
        isCollect = mEntity.isCollect();
        if (isCollect) {
            collectionBtn.setText(R.string.ys_collection_cancel_btn_txt);
        } else {
            collectionBtn.setText(R.string.ys_collection_btn_txt);
        }
        isUpdateNoNotice = mEntity.isUpdateNoNotice();
        if (isUpdateNoNotice) {
            noPromptsMeUpdateTopicBtn.setText(R.string.ys_no_prompts_me_update_topic_cancel_txt);
        } else {
            noPromptsMeUpdateTopicBtn.setText(R.string.ys_no_prompts_me_update_topic_txt);
        }
        // Each early return below leaves the delete, report, mute and collect rows and the save
        // label as the layout has them, though the collect and mute labels above are already set.
        List<YingSiMainMediaEntity> mediaList = mEntity.mediaList;
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        int index = mEntity.index;
        // An index past the end stops here, for example index 3 with 3 items.
        if (index > mediaList.size() - 1) {
            return;
        }
        YingSiMainMediaEntity mediaEntity = mediaList.get(index);
        if (mediaEntity == null) {
            return;
        }
        cmId = mediaEntity.cmId;
        long cjrId = mediaEntity.cjrId;
        //根据cjrId 在 participationList 列表中找到对应的参与者
        List<YingSiMainParticipationEntity> participationList = mEntity.participationList;
        if (participationList == null || participationList.size() == 0) {
            return;
        }
        YingSiMainParticipationEntity participation = null;
        // The first participant whose cjrId matches wins; with no match nothing below runs, so
        // mMediaUrl, width and height keep their earlier values.
        for (YingSiMainParticipationEntity p : participationList) {
            if (cjrId == p.cjrId) {
                participation = p;
                break;
            }
        }
        if (participation != null) {
            // Your own media can be deleted but not reported; anyone else's can be reported but
            // not deleted.
            boolean isMe = participation.uIdSend == UserInfoSp.getInstance().getUid();
            if (isMe) {
                deleteLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.VISIBLE);
            }

            // Mute and collect are offered only for content that passed review.
            if (isReviewPassThrough) {
                noPromptsMeUpdateTopicLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.VISIBLE);
            } else {
                noPromptsMeUpdateTopicLayout.setVisibility(View.GONE);
                collectionLayout.setVisibility(View.GONE);
            }

            isVideo = mediaEntity.isVideo();
            // The image label is what the layout supplies, so only the video case changes it.
            if (isVideo) {
                saveImageBtn.setText(R.string.ys_save_media_video_btn_txt);
            }
            mMediaUrl = mediaEntity.url;
            width = mEntity.width;
            height = mEntity.height;

        }
    }

    /****************************  删除下载举报 ********************************/
    //从后台删除当前媒体
    private void deleteYsMedia() {
        // The delete listener hears about it only after the server call succeeds; the failure path
        // is left to ErrorToastCallback.
        YingSiApi.deleteMedia(cId, cmId, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDeleteClick(mEntity, cId, cmId);
                }
            }
        });
    }

    private void showDeleteConfirmDialog() {
        // Built with mContext because this dialog is already dismissed when the confirmation
        // appears.
        DeleteConfirmDialog mDeleteConfirmDialog = new DeleteConfirmDialog(mContext);
        mDeleteConfirmDialog.setDeleteText(ResourceUtils.getString(R.string.ys_confirm_delete_media_title_txt));
        mDeleteConfirmDialog.setOnDeleteClickListener(new DeleteConfirmDialog.DeleteClickListener() {
            @Override
            public void onClick(View view) {
                deleteYsMedia();
            }
        });
        mDeleteConfirmDialog.show();
    }

    private void downLoadImage() {
        if (mEntity == null) {
            return;
        }
        // Uses the URL and size captured during show.
        MediaSaver.saveImage(mMediaUrl, width, height);
    }

    private void downLoadVideo() {
        if (mEntity == null) {
            return;
        }
        MediaSaver.saveVideo(mMediaUrl);
    }
    /********************* 生命周期 *********************************/

    private Unbinder mUnbinder;

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds at most once, even if dismiss is called again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick({R.id.report_btn, R.id.delete_btn, R.id.cancel_btn,
            R.id.no_prompts_me_update_topic_btn, R.id.collection_btn, R.id.save_image_btn
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.report_btn: {//举报
                if (mOnReportClickListener != null) {
                    mOnReportClickListener.onReportClick(mEntity, cId, cmId);
                }
                dismiss();
                break;
            }
            case R.id.delete_btn: { //删除
                // This dialog closes before the confirmation opens, so the two are not shown
                // together.
                dismiss();
                showDeleteConfirmDialog();
                break;
            }
            case R.id.cancel_btn: { //取消
                dismiss();
                break;
            }
            case R.id.no_prompts_me_update_topic_btn: {
                if (mOnNoRemindClickListener != null) {
                    // Sends the requested new state: 0 when updates are already muted, to undo
                    // that, and 1 otherwise.
                    mOnNoRemindClickListener.onNoRemindClick(mEntity, cId, cmId,(isUpdateNoNotice ? 0 : 1));
                }
                dismiss();
                break;
            }
            case R.id.collection_btn: {
                if (mOnCollectClickListener != null) {
                    // Sends the state from before the click; the listener decides whether to
                    // collect or uncollect.
                    mOnCollectClickListener.onCollectClick(mEntity, cId, cmId, isCollect);
                }
                dismiss();
                break;
            }
            case R.id.save_image_btn: {
                // isVideo is true only when show found the media item and its participant;
                // otherwise the image path runs.
                if (isVideo) {
                    downLoadVideo();
                } else {
                    downLoadImage();
                }
                dismiss();
                break;
            }
        }
    }

    /*********************** 回调接口 *************************************/

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 删除回调
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(YingSiMainEntity entity, long cId, long cmId);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    /**
     * 举报回调
     */
    public interface OnReportClickListener {
        void onReportClick(YingSiMainEntity entity, long cId, long cmId);
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.mOnReportClickListener = onReportClickListener;
    }

    /**
     * 不在提醒这个更新回调
     */
    public interface OnNoRemindClickListener {
        void onNoRemindClick(YingSiMainEntity entity, long cId, long cmId,int isRemind);
    }

    public void setOnNoRemindClickListener(OnNoRemindClickListener onNoRemindClickListener) {
        this.mOnNoRemindClickListener = onNoRemindClickListener;
    }
    /**
     * 收藏的回调
     */
    public void setOnCollectClickListener(OnCollectClickListener onCollectClickListener){
        this.mOnCollectClickListener = onCollectClickListener;
    }
    public interface OnCollectClickListener {
        void onCollectClick(YingSiMainEntity entity, long cId, long cmId, boolean isCollect);
    }

}
