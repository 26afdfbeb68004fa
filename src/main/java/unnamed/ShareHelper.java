/*
 * Sends share content to third-party channels through ShareManager, keyed by a channel name
 * derived from ShareItem.id. shareWebPage loads the page image off the main thread with Glide and
 * builds a web-page share with a 150x150 thumbnail. shareContent shares a bitmap the caller
 * already has: as a web page for id 3, as a picture for the other named channels, and through a
 * system share sheet when the id has no channel name. Results are reported by toast or through the
 * caller's ShareCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.ShareInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bumptech.glide.Glide;
import com.liulishuo.share.content.ShareContentPic;
import com.liulishuo.share.content.ShareContentWebPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

public class ShareHelper {

    public static boolean shareInProgress = false;

    private static int lastShareType = 0;

    /**
     * @param shareItem item
     * @return 返回渠道名称
     */
    public static String getChannelName(ShareItem shareItem) {
        // Ids 0 to 4 each map to one channel name, and any other id gives an empty string, which
        // shareContent uses to choose the system share path. For example, id 2 gives "QQ_FRIEND".
        String channelName;
        if (shareItem.id == 2) {
            channelName = "QQ_FRIEND";
        } else if (shareItem.id == 3) {
            channelName = "QQ_ZONE";
        } else if (shareItem.id == 0) {
            channelName = "WEIXIN_FRIEND";
        } else if (shareItem.id == 4) {
            channelName = "WEIXIN_FRIEND_ZONE";
        } else if (shareItem.id == 1) {
            channelName = "WEIBO_TIME_LINE";
        } else {
            channelName = "";
        }

        return channelName;
    }

    /**
     * This writes the same fixed file under external storage each time at JPEG quality 100, then
     * hands it to any app that accepts ACTION_SEND. Only IOException is caught.
     */
    private static void saveAndShareImage(Activity context, Bitmap bitmap) {
        File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
        File saveDirFile = new File(sdCardDir, "wawaji");
        // The result of mkdirs is not checked; a missing directory surfaces as an IOException from
        // the stream, which leads to the failure toast.
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }
        File shareImageFile = new File(saveDirFile, "share_invite_code.jpg");
        try {
            FileOutputStream out = new FileOutputStream(shareImageFile);
            // The inner finally closes the stream even when compress throws, before the outer
            // catch runs.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            Intent imageIntent = new Intent(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
            imageIntent.setType("image/*");
            context.startActivity(imageIntent);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "生成分享图失败");
        }

    }

    public static void shareWebPage(final Activity context, final ShareItem shareItem, final ShareInfoEntity userInfo) {
        // userInfo must be non-null, since its image is read before anything else.
        Logger.log("shareImage: " + shareItem + "; user info: " + userInfo);
        Logger.log("image: " + userInfo.getImage());

        Observable.just(userInfo.getImage())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String picUrl) {
                        Bitmap bitmap = null;
                        try {
                            // Glide's get() blocks, so the load runs in the io-scheduled map. Any
                            // load exception is logged and becomes a null bitmap, which onSuccess
                            // turns into the failure toast instead of reaching onFailure.
                            bitmap = Glide.with(App.getContext())
                                    .load(picUrl)
                                    .asBitmap()
                                    .centerCrop()
                                    .into(300, 300)
                                    .get();
                        } catch (Exception e) {
                            Logger.log("error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        return bitmap;
                    }
                })
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new BaseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap == null) {
                            ToastUtil.show("分享失败");
                        } else {
                            // The full 300x300 center-cropped bitmap is passed alongside a 150x150
                            // scaled copy used as the thumbnail. createScaledBitmap with filter
                            // false scales without smoothing.
                            ShareContentWebPage webPage = new ShareContentWebPage(userInfo.getTitle(),
                                    userInfo.getText(), userInfo.getUrl(), Bitmap.createScaledBitmap(bitmap, 150, 150, false), bitmap);
                            // Channel results are reported only by toast, and the super calls keep
                            // ShareCallback's own handling.
                            ShareManager.share(context, getChannelName(shareItem), webPage, new ShareManager.ShareCallback() {
                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    ToastUtil.show("分享成功");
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
                    }

                    @Override
                    public void onFailure(HttpRequestException e) {
                        ToastUtil.show("分享失败");
                    }
                });
    }

    /**
     * 分享图片
     *
     * @param context  Activity
     * @param shareItem item
     * @param userInfo 用户信息
     * @param bitmap   分享的图片
     * @param callback 分享回调
     */
    public static void shareContent(Activity context, ShareItem shareItem, ShareInfoEntity userInfo, Bitmap bitmap, @NonNull ShareManager.ShareCallback callback) {
        // bitmap is used on every path, while userInfo is read only when the id is 3.
        String channelName = getChannelName(shareItem);
        if (TextUtils.isEmpty(channelName)) {
            saveAndShareImage(context, bitmap);
        } else {
            ShareContentWebPage webPage = null;
            ShareContentPic sharePic = null;
            if (shareItem.id == 3) {
                webPage = new ShareContentWebPage(userInfo.getTitle(),
                        userInfo.getText(), userInfo.getUrl(), Bitmap.createScaledBitmap(bitmap, 150, 150, false), bitmap);
            } else {
                sharePic = new ShareContentPic(Bitmap.createScaledBitmap(bitmap, 150, 150, false), bitmap);
            }

            // Exactly one of webPage and sharePic is set, so the ternary passes whichever one was
            // built.
            ShareManager.share(context, channelName, (webPage != null ? webPage : sharePic), callback);
        }
    }
}
