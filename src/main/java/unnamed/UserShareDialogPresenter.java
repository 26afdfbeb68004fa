/*
 * Shows a share dialog for one user's profile. When a channel is picked, it fetches that user's
 * share data through YingSiApi.getShareUser and hands the matching ShareInfoEntity to
 * ShareHelper.shareWebPage. Each click triggers its own fetch, using the user id captured from
 * showShareDialog. A null response or an id outside 0 to 4 stops the flow without a message.
 */
package unnamed;

import android.app.Activity;

import com.bramelix.yingsi.common.dialog.ShareExtendDialog;
import com.bramelix.yingsi.core.bo.ShareInfoEntity;
import com.bramelix.yingsi.core.bo.ShareUserEntity;

public class UserShareDialogPresenter {
    private Activity activity;

    // constructor
    public UserShareDialogPresenter(Activity activity) {
        this.activity = activity;
    }

    private void loadUserAndShare(long userId, final ShareItem item) {
        // Errors are left to ErrorToastCallback's default handling; only a non-null entity moves
        // on to sharing.
        YingSiApi.getShareUser(userId, new ErrorToastCallback<ShareUserEntity>() {
            @Override
            public void onSuccess(int code, String message, ShareUserEntity userEntity) {
                if (userEntity != null) {
                    shareByChannel(userEntity, item);
                }
            }
        });
    }

    private void shareByChannel(ShareUserEntity userEntity, ShareItem shareItem) {
        ShareInfoEntity shareInfoEntity = null;
        // Ids 0 to 4 follow the same mapping as ShareHelper.getChannelName, so the chosen share
        // data matches the channel it is sent to. The chosen entity is logged even when it is
        // null.
        switch (shareItem.id) {
            case 0:
                shareInfoEntity = userEntity.getWeChat();
                break;
            case 1:
                shareInfoEntity = userEntity.getWeiBo();
                break;
            case 2:
                shareInfoEntity = userEntity.getQq();
                break;
            case 3:
                shareInfoEntity = userEntity.getqZone();
                break;
            case 4:
                shareInfoEntity = userEntity.getWeChatCircle();
                break;
        }
        Logger.log("share type: " + shareItem.id + "; user info: " + shareInfoEntity);
        if (shareInfoEntity != null) {
            ShareHelper.shareWebPage(activity, shareItem, shareInfoEntity);
        }
    }

    public void showShareDialog(final long userId) {
        ShareExtendDialog shareDialog = new ShareExtendDialog(activity);
        shareDialog.setOnShareItemClickListener(new ShareExtendDialog.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                if (shareItem != null) {
                    loadUserAndShare(userId, shareItem);
                }
            }
        });
        shareDialog.show();
    }
}
