/*
 * Runs two kinds of start commands: a push-notification tap opens MainActivity with a URL, and a
 * post command publishes stored drafts one at a time. The queue comes from PostRepository. Its
 * first draft has its local files checked and is then sent through YingSiApi. Success deletes that
 * draft and starts the next, while an error stops the chain until another post command arrives.
 * The static posting flag and currentPost are shared by every caller, including getCurrentPost.
 * Status events carry 2 when sending starts, 0 on success, and 1 when files are missing or the
 * request fails.
 */
package com.bramelix.yingsi.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.cos.PostBo;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.publish.YingsiPostStatusChangeEvent;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBusHelper;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.MediaStorage;
import unnamed.PostRepository;
import unnamed.ResponseCallback;
import unnamed.WalletApi;
import unnamed.YingSiApi;

public class AppService extends Service {

    private static final String ACTION_YINGSIPOST = "com.bramelix.yingsi.yingsipost";
    private static final String ACTION_PUSHMESSAGE = "com.bramelix.yingsi.pushmessage";

    private static final String KEY_URL = "url";

    /**
     * Static so every instance and every getCurrentPost caller share it. It is true from the
     * moment a draft passes the file check until its callback runs, and while it is true
     * startNextPost does nothing.
     */
    private static volatile boolean posting = false;
    private static volatile boolean postFailed = false;
    /**
     * The draft being sent. Success clears it, but an error leaves it in place.
     */
    private static PostBo currentPost = null;
    /**
     * A snapshot of the stored queue, taken on each start attempt; only its first entry is used.
     */
    private List<PostBo> pendingPosts;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or an empty action does nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (TextUtils.equals(ACTION_PUSHMESSAGE, action)) {
                handlePushIntent(intent);
            } else if (TextUtils.equals(ACTION_YINGSIPOST, action)) {
                startNextPost();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Synchronized, so the posting check and submitPost setting the flag happen under one lock for
     * this instance. It always takes the first stored draft. If that draft's files are missing,
     * submitPost reports status 1 and returns, so later entries are not tried on this call.
     */
    private synchronized void startNextPost() {
        if (AppService.posting) {
            return;
        }

        pendingPosts = PostRepository.listPosts();
        if (ListUtils.isEmpty(pendingPosts)) {
            return;
        }

        submitPost(pendingPosts.get(0));
    }

    /**
     * May still hold a draft whose upload failed, since only onSuccess clears it.
     */
    public static PostBo getCurrentPost() {
        return currentPost;
    }

    private void handlePushIntent(Intent data) {
        Logger.log("onPushMessageNotificationClick");
        String url = data.getStringExtra(KEY_URL);
        // Without a url extra it falls back to <scheme>://home, where the scheme is the app's
        // string resource.
        if (TextUtils.isEmpty(url)) {
            url = getApplication().getResources().getString(R.string.scheme) + "://home";
        }
        MainActivity.startWithData(getApplicationContext(), url);
    }

    /**
     * Start intent that makes onStartCommand run startNextPost; launchPosting sends it.
     */
    public static Intent buildPostIntent(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(ACTION_YINGSIPOST);
        return intent;
    }

    public static void launchPosting(Context context) {
        context.startService(buildPostIntent(context));
    }

    /**
     * The url may be null or empty, in which case handlePushIntent opens home.
     */
    public static Intent buildPushIntent(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(ACTION_PUSHMESSAGE);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    // Type 1 needs its file, type 2 needs the video file and its cover image
    private boolean isUploadReady(PostBo data) {
        // A draft with no uploads cannot be sent.
        List<UploadFileEntity> uploadList = data.getUploadList();
        if (ListUtils.isEmpty(uploadList)) {
            return false;
        }

        // Every entry must pass, so one missing file rejects the whole draft.
        for (UploadFileEntity file : uploadList) {
            switch (file.getType()) {
                case 1:
                    if (!MediaStorage.exists(file.getFilepath())) {
                        return false;
                    }

                    break;
                case 2:
                    boolean videoExist = MediaStorage.exists(file.getFilepath());
                    boolean videoImageExist = MediaStorage.exists(file.getVideoImage());
                    if (!(videoExist && videoImageExist)) {
                        return false;
                    }
                    break;
                // Any type other than 1 or 2 rejects the draft.
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * Checks the files, marks the draft as in progress, then sends it by one of two API calls.
     * Each call gets a copy of the upload list and a callback bound to this draft.
     */
    @SuppressWarnings("ConstantConditions")
    private void submitPost(PostBo data) {
        // posting stays false here, so the next post command tries this same first entry again.
        if (!isUploadReady(data)) {
            EventBusHelper.post(new YingsiPostStatusChangeEvent(1, data));
            return;
        }

        // The flags are set before the request, so a post command arriving while it runs is
        // skipped by startNextPost.
        posting = true;
        postFailed = false;
        currentPost = data;
        EventBusHelper.post(new YingsiPostStatusChangeEvent(2, data));

        // Both ids must be nonzero for the id-based call. For example, cid 7 with cmid 0 counts as
        // missing and goes to the invite-based call.
        if (!isMissingIds(data)) {
            YingSiApi.publishMedia(data.getCid(), data.getCmid(), data.getTitle(), new ArrayList<UploadFileEntity>(data.getUploadList()), data.getPublishLocation(), createPostCallback(data));
        } else {
            YingSiApi.publishMediaWithInvites(data.getTitle(), new ArrayList<UploadFileEntity>(data.getUploadList()), getInviteIds(data), data.getPublishLocation(), createPostCallback(data));
        }
    }

    /**
     * onSuccess refreshes assets, deletes the stored draft so listPosts no longer returns it, and
     * announces success. It then clears the flags, sends status 0 and starts the next draft.
     * posting must be false before startNextPost, or its guard would return at once. onError keeps
     * the draft stored.
     */
    @NonNull
    private ResponseCallback<YingSiMainEntity> createPostCallback(final PostBo data) {
        return new ResponseCallback<YingSiMainEntity>() {
            @Override
            public void onSuccess(int code, String msg, YingSiMainEntity ret) {
                WalletApi.refreshAssets();
                Logger.log("doPost onSuccess");
                PostRepository.deletePost(data.id);
                EventBusHelper.post(new PublishYingsiSuccessEvent(ret));
                posting = false;
                currentPost = null;
                EventBusHelper.post(new YingsiPostStatusChangeEvent(0, data));
                startNextPost();
            }

            @Override
            public void onError(Throwable t) {
                posting = false;
                postFailed = true;
                Logger.log("doPost onFail: " + t.getMessage());
                EventBusHelper.post(new YingsiPostStatusChangeEvent(1, data));
            }
        };
    }

    /**
     * Always returns a new list, which is empty when ListUtils.isEmpty reports no invites.
     */
    private ArrayList<Long> getInviteIds(PostBo data) {
        List<Long> inviteIds = data.getInviteList();
        if (ListUtils.isEmpty(inviteIds)) {
            return new ArrayList<>();
        }

        return new ArrayList<>(inviteIds);
    }

    /**
     * A zero in either id is treated as absent.
     */
    private boolean isMissingIds(PostBo data) {
        return data.getCid() == 0L || data.getCmid() == 0L;
    }
}
