/*
 * Shows a share dialog for one media item. When the user picks a channel, it fetches that item's
 * share data through YingSiApi.getShareMedia and forwards the channel's ShareInfoEntity to
 * ShareHelper.shareWebPage. The item id passed to showShareDialog is captured by the click
 * listener, so each click fetches fresh data. A null response or an unmapped channel id ends the
 * flow silently.
 */
package unnamed;

import android.app.Activity;

import com.bramelix.yingsi.common.dialog.ShareExtendDialog;
import com.bramelix.yingsi.core.bo.ShareInfoEntity;
import com.bramelix.yingsi.core.bo.ShareMediaEntity;

/**
 * 媒体分享对话框管理类
 */

public class MediaShareDialogPresenter {
    private Activity activity;

    // constructor
    public MediaShareDialogPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * API errors are left to ErrorToastCallback's own handling; only a successful, non-null entity
     * continues.
     */
    private void loadMediaAndShare(long mId, final ShareItem item) {
        YingSiApi.getShareMedia(mId, new ErrorToastCallback<ShareMediaEntity>() {
            @Override
            public void onSuccess(int code, String message, ShareMediaEntity userEntity) {
                if (userEntity != null) {
                    shareByChannel(userEntity, item);
                }
            }
        });
    }

    private void shareByChannel(ShareMediaEntity entity, ShareItem shareItem) {
        ShareInfoEntity shareInfoEntity = null;

        // Channel ids 0 to 4 are the same ids ShareHelper.getChannelName maps to channel names.
        // Any other id leaves shareInfoEntity null, so nothing is shared.
        switch (shareItem.id) {
            case 0:
                shareInfoEntity = entity.getWeChat();
                break;
            case 1:
                shareInfoEntity = entity.getWeiBo();
                break;
            case 2:
                shareInfoEntity = entity.getQq();
                break;
            case 3:
                shareInfoEntity = entity.getqZone();
                break;
            case 4:
                shareInfoEntity = entity.getWeChatCircle();
                break;
        }
        if (shareInfoEntity != null) {
            ShareHelper.shareWebPage(activity, shareItem, shareInfoEntity);
        }
    }

    public void showShareDialog(final long mId) {
        ShareExtendDialog shareDialog = new ShareExtendDialog(activity);
        shareDialog.setOnShareItemClickListener(new ShareExtendDialog.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                if (shareItem != null) {
                    loadMediaAndShare(mId, shareItem);
                }
            }
        });
        shareDialog.show();
    }
}
