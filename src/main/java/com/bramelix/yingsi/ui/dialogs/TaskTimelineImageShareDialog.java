package com.bramelix.yingsi.ui.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;
import com.bramelix.yingsi.core.bo.task.TaskBo;
import com.bramelix.yingsi.ui.widget.TaskTimelineImageLayout;
import com.liulishuo.share.content.ShareContentPic;

import unnamed.ShareManager;
import unnamed.ToastUtil;

/**
 * Share-to-earn task: shows the task's background image with the user's card and a QR code of
 * the task url, and shares that picture to the WeChat timeline.
 */
public class TaskTimelineImageShareDialog extends BaseBottomDialog {
    private Activity mActivity;
    private TaskTimelineImageLayout mImageLayout;

    public TaskTimelineImageShareDialog(@NonNull Activity activity, TaskBo taskBo, Bitmap bgBitmap) {
        super(activity);
        mActivity = activity;
        getWindow().setGravity(Gravity.CENTER);
        mImageLayout = findViewById(R.id.timeline_image_layout);
        mImageLayout.setBackground(new BitmapDrawable(activity.getResources(), bgBitmap));
        mImageLayout.setQrcodeUrl(taskBo.getData().getUrl());
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToTimeline();
            }
        });
    }

    /**
     * Draws the card as it is shown into a bitmap and shares it.
     */
    private void shareToTimeline() {
        Bitmap bitmap = Bitmap.createBitmap(mImageLayout.getWidth(), mImageLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mImageLayout.draw(new Canvas(bitmap));
        ShareContentPic sharePic = new ShareContentPic(Bitmap.createScaledBitmap(bitmap, 100, 150, false), bitmap);
        ShareManager.share(mActivity, "WEIXIN_FRIEND_ZONE", sharePic, new ShareManager.ShareCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                ToastUtil.show("分享成功");
                dismiss();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.show(message);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ToastUtil.show("分享已取消");
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.task_dialog_timeline_share;
    }
}
