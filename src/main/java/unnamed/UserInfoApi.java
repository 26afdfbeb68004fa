/*
 * Builds HttpParam request bodies for user profile, follow, fan, blacklist, invite, search and
 * device-report calls, and sends them through the UserApi that getApiService returns. Most methods
 * compose ThreadSchedulers.computeToMain() and subscribe an HttpSubscriber or CallbackSubscriber.
 * That subscriber passes the server code, message and result, or the HttpRequestException, to a
 * ResponseCallback. The two upload methods instead return an Observable that has not been
 * subscribed, so nothing is sent until the caller subscribes. Some results are also written into
 * the shared UserInfoSp singleton (invite code, user stats). cacheAvatarBitmap fills a
 * process-wide in-memory bitmap map for the stored avatar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.UserInfoListEntity;
import com.bramelix.yingsi.core.bo.UserInfoStatEntity;
import com.bramelix.yingsi.core.bo.cos.UploadAvatarListEntity;
import com.bramelix.yingsi.core.bo.cos.UploadTimelineListEntity;
import com.bramelix.yingsi.core.bo.home.FollowResultDataEntity;
import com.bramelix.yingsi.core.bo.invite.UserInviteInfoEntity;
import com.bramelix.yingsi.core.bo.mine.FansBlackListDataEntity;
import com.bramelix.yingsi.core.bo.mine.FansDataEntity;
import com.bramelix.yingsi.core.bo.mine.FollowersDataEntity;
import com.bramelix.yingsi.core.http.HttpParam;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.Glide;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * All members are static, so callers never create an instance; the only state kept here is the
 * shared avatar bitmap map.
 */
public class UserInfoApi {

    /**
     * Maps the value PasswordEncryptor.encrypt returns for an avatar to its loaded Bitmap. It is
     * written only in cacheAvatarBitmap's onNext, and nothing here removes entries, so bitmaps
     * stay for the life of the process. A null value can be stored when loading failed.
     */
    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Requests upload targets for timeline images, tagged with type 2 where avatars use type 1. No
     * scheduler is applied here, so the thread the caller subscribes on decides where the request
     * and both map steps run. The raw HttpResult passes through TokenResultChecker first. Anything
     * that step throws reaches the subscriber's onError and skips the data step.
     */
    public static Observable<UploadTimelineListEntity> uploadTimelineImages(List<String> imageList) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("type", 2)
                .add("extList", imageList)
                .build();

        return getApiService().getTimelineUploadUrl(requestBody)
                .map(new TokenResultChecker())
                .map(new Func1<HttpResult<UploadTimelineListEntity>, UploadTimelineListEntity>() {
                    @Override
                    public UploadTimelineListEntity call(HttpResult<UploadTimelineListEntity> uploadTimelineListEntityHttpResult) {
                        // Unwraps the payload so subscribers receive the entity itself rather than
                        // the HttpResult wrapper.
                        return uploadTimelineListEntityHttpResult.getData();
                    }
                });
    }

    /**
     * Collects device identifiers, screen size and the JPush registration ID and posts them to
     * reportDevicePush. When LoginHelper.isLoggedIn() is false the method does nothing and sends
     * no request. Success and failure are only logged, and no caller is told either way.
     */
    public static void reportDeviceInfo() {
        if (LoginHelper.isLoggedIn()) {
            Context context = App.getContext();
            String imei = DeviceUtils.getImei(context);
            String wifiMac = DeviceUtils.getWifiMac(context);
            String sn = DeviceSerialHelper.getInstance().getSerialNumber();
            int width = DisplayUtils.getScreenWidth();
            int height = DisplayUtils.getScreenHeight();
            String pushRegId = JPushInterface.getRegistrationID(context);

            Logger.log("imei=%s, wifiMac=%s, sn=%s, width=%d, height=%d, pushRegId=%s",
                    imei, wifiMac, sn, width, height, pushRegId);

            // ispush and pushType are fixed values, so only the collected device values change
            // between calls.
            HttpParam requestBody = new HttpParam.Builder()
                    .add("imei", imei)
                    .add("wifiMac", wifiMac)
                    .add("sn", sn)
                    .add("width", width)
                    .add("height", height)
                    .add("ispush", 1)
                    .add("pushType", "")
                    .add("pushRegId", pushRegId)
                    .build();
            // retry(3L) resubscribes after an error up to three more times, so a failing report is
            // sent at most four times before onFailure logs it.
            getApiService()
                    .reportDevicePush(requestBody)
                    .retry(3L)
                    .compose(ThreadSchedulers.computeToMain())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        protected void onResult(int code, String message, Object result) {
                            Logger.log("reportDeviceInfo success");
                        }

                        @Override
                        protected void onFailure(HttpRequestException e) {
                            Logger.log("reportDeviceInfo fail");
                        }
                    });
        }
    }

    /**
     * Fetches the profile for userId and passes code, message and entity to onSuccess, or the
     * exception to onError; nothing is stored locally.
     */
    public static void getUserInfo(long userId, final ResponseCallback<UserInfoEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("uId", userId)
                .build();
        getApiService()
                .getUserInfo(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onResult(int code, String message, UserInfoEntity userInfoEntity) {
                        callback.onSuccess(code, message, userInfoEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Fetches the current user's invite info; the request carries the empty HttpParam body, so
     * nothing identifies the user in the body itself.
     */
    public static void fetchInviteInfo(final ResponseCallback<UserInviteInfoEntity> callback) {
        getApiService()
                .getInviteInfo(HttpParam.EMPTY)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInviteInfoEntity>() {
                    @Override
                    protected void onResult(int code, String message, UserInviteInfoEntity userInviteInfoEntity) {
                        // The invite code is saved to UserInfoSp before the callback runs, so code
                        // in the callback that reads UserInfoSp sees the new code. A null entity
                        // skips the save but still reaches onSuccess with null.
                        if (userInviteInfoEntity != null) {
                            UserInfoSp.getInstance().setInviteCode(userInviteInfoEntity.getInviteCode());
                        }
                        callback.onSuccess(code, message, userInviteInfoEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * 更新用户信息
     *
     * @param avatarKey 头像key
     * @param gender    性别, 小于0时不提交
     * @param birthDay  生日
     * @param signature 简介
     * @param nickName  昵称
     * @param callback  服务器端响应的用户信息结果
     */
    public static void updateUserInfo(String avatarKey, int gender, String birthDay, String signature,
                                      String nickName, final ResponseCallback<UserInfoEntity> callback) {
        // Each field is sent only when set: null or empty strings are left out, and gender only
        // when it is 0 or higher. For example, updateUserInfo(null, -1, null, "hi", null, cb)
        // sends a body holding only signature. If every argument is unset, the request still goes
        // out with no fields.
        HttpParam.Builder builder = new HttpParam.Builder();
        if (!TextUtils.isEmpty(avatarKey)) {
            builder.add("avatarKey", avatarKey);
        }
        if (gender > -1) {
            builder.add("gender", gender);
        }
        if (!TextUtils.isEmpty(birthDay)) {
            builder.add("birthDayString", birthDay);
        }
        if (!TextUtils.isEmpty(signature)) {
            builder.add("signature", signature);
        }
        if (!TextUtils.isEmpty(nickName)) {
            builder.add("nickName", nickName);
        }

        // updateNickName and updateSignature use the same setUserInfo endpoint; the result reaches
        // the callback through CallbackSubscriber.
        getApiService()
                .setUserInfo(builder.build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<UserInfoEntity>(callback));
    }

    /**
     * Loads one page of fans for uid without a nickname filter, by passing a null keyword to
     * getFansPage.
     */
    public static void getFans(String last, long uid, final ResponseCallback<FansDataEntity> callback) {
        getFansPage(last, uid, null, callback);
    }

    /**
     * last is the paging cursor and is always sent as next, with uid as uId. A keyword adds a
     * nickName filter only when it is non-empty.
     */
    public static void getFansPage(String last, long uid, String keyword, final ResponseCallback<FansDataEntity> callback) {
        HttpParam.Builder builder = new HttpParam.Builder();
        builder.add("next", last);
        builder.add("uId", uid);
        if (!TextUtils.isEmpty(keyword)) {
            builder.add("nickName", keyword);
        }

        getApiService()
                .getFansList(builder.build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<FansDataEntity>() {
                    @Override
                    protected void onResult(int code, String message, FansDataEntity result) {
                        callback.onSuccess(code, message, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Sends nickName alone to setUserInfo. Unlike updateUserInfo, it does no null or empty check,
     * so the value goes to the builder as given.
     */
    public static void updateNickName(String nickName, final ResponseCallback<UserInfoEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("nickName", nickName)
                .build();

        getApiService()
                .setUserInfo(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<UserInfoEntity>(callback));
    }

    /**
     * Works like uploadTimelineImages but with type 1 and the avatar upload endpoint; the caller
     * must subscribe to send it.
     */
    public static Observable<UploadAvatarListEntity> uploadAvatarImages(List<String> imageList) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("type", 1)
                .add("extList", imageList)
                .build();

        return getApiService().getAvatarUploadUrl(requestBody)
                .map(new TokenResultChecker())
                .map(new Func1<HttpResult<UploadAvatarListEntity>, UploadAvatarListEntity>() {
                    @Override
                    public UploadAvatarListEntity call(HttpResult<UploadAvatarListEntity> uploadAvatarListEntityHttpResult) {
                        return uploadAvatarListEntityHttpResult.getData();
                    }
                });
    }

    /**
     * Loads the stored avatar image and keeps it in bitmapCache. Returns early when no avatar is
     * stored or a non-null bitmap is already cached for it.
     */
    public static void cacheAvatarBitmap() {
        String avatar = UserInfoSp.getInstance().getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        // The lookup key is the value PasswordEncryptor.encrypt returns for the avatar string, not
        // the string itself.
        final String key = PasswordEncryptor.encrypt(avatar);
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap != null) {
            return;
        }

        // Loading is asynchronous, so two quick calls can both miss the cache and both load; the
        // later onNext then overwrites the entry under the same key.
        Observable.just(avatar)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        // Glide's get() blocks until the bitmap is ready and must not be called on
                        // the main thread. This map runs on whatever thread the composed
                        // schedulers subscribe on.
                        try {
                            // load the bitmap at its original size
                            return (Bitmap) Glide.with(App.getContext())
                                    .load(s)
                                    .asBitmap()
                                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // On interruption or a failed load, null is emitted and onNext stores it.
                        // Because the cache check treats null as missing, the next call loads
                        // again.
                        return null;
                    }
                })
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped with no retry or report, so a failed load leaves the
                    // cache unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        bitmapCache.put(key, bitmap);
                    }
                });
    }

    /**
     * Follows uid and passes the server's result or error to the callback unchanged.
     */
    public static void followUser(long uid, final ResponseCallback<FollowResultDataEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("uId", uid)
                .build();

        getApiService()
                .addFollow(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<FollowResultDataEntity>() {
                    @Override
                    protected void onResult(int code, String message, FollowResultDataEntity result) {
                        callback.onSuccess(code, message, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Same paging and filter rules as getFansPage, but the query goes to getFollowList: the cursor
     * is always sent, and nickName only when keyword is non-empty.
     */
    public static void getFollowers(String last, long uid, String keyword, final ResponseCallback<FollowersDataEntity> callback) {
        HttpParam.Builder builder = new HttpParam.Builder();
        builder.add("next", last);
        builder.add("uId", uid);
        if (!TextUtils.isEmpty(keyword)) {
            builder.add("nickName", keyword);
        }

        getApiService()
                .getFollowList(builder.build())
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<FollowersDataEntity>() {
                    @Override
                    protected void onResult(int code, String message, FollowersDataEntity result) {
                        callback.onSuccess(code, message, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Sends signature alone to setUserInfo, with no empty check, so even a blank value is
     * submitted.
     */
    public static void updateSignature(String signature, final ResponseCallback<UserInfoEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("signature", signature)
                .build();

        getApiService()
                .setUserInfo(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<UserInfoEntity>(callback));
    }

    /**
     * Refreshes the user stats stored in UserInfoSp and gives nothing back to the caller. Readers
     * must get the stats from UserInfoSp after the request finishes.
     */
    public static void fetchUserInfoStat() {
        getApiService()
                .getUserStat(HttpParam.EMPTY)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<UserInfoStatEntity>() {
                    @Override
                    protected void onResult(int code, String message, UserInfoStatEntity result) {
                        UserInfoSp.getInstance().setUserInfoStat(result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {

                    }
                });
    }

    /**
     * Does the same as followUser but calls deleteFollow, and the result goes to the callback
     * unchanged.
     */
    public static void unfollowUser(long uid, final ResponseCallback<FollowResultDataEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("uId", uid)
                .build();

        getApiService()
                .deleteFollow(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<FollowResultDataEntity>() {
                    @Override
                    protected void onResult(int code, String message, FollowResultDataEntity result) {
                        callback.onSuccess(code, message, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Pages the list from getDisabledFollowList using only the next cursor; unlike the fan and
     * follower lists, no uId is sent.
     */
    public static void getBlackList(String last, final ResponseCallback<FansBlackListDataEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("next", last)
                .build();

        getApiService()
                .getDisabledFollowList(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new HttpSubscriber<FansBlackListDataEntity>() {
                    @Override
                    protected void onResult(int code, String message, FansBlackListDataEntity result) {
                        callback.onSuccess(code, message, result);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Returns the Subscription so a caller can unsubscribe, for example when a newer query
     * replaces this one. An unsubscribed subscriber gets no further events, so the callback is not
     * called for the dropped request.
     */
    public static Subscription searchUsersByNickName(String nickName, final ResponseCallback<UserInfoListEntity> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("nickName", nickName)
                .build();

        return getApiService()
                .searchUserByName(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new CallbackSubscriber<UserInfoListEntity>(callback));
    }

    /**
     * Every request in this class goes through the getUserApi() instance from ApiClient.
     */
    public static UserApi getApiService() {
        // Looked up from ApiClient.getInstance() on every call rather than kept in a field.
        return ApiClient.getInstance().getUserApi();
    }

    /**
     * Posts uId to the disableFollow endpoint and passes its String result, as returned, to the
     * callback.
     */
    public static void getUserRelationFlag(long uid, ResponseCallback<String> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("uId", uid)
                .build();

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
            @Override
            protected void onResult(int code, String message, String result) {
                callback.onSuccess(code, message, result);
            }

            @Override
            protected void onFailure(HttpRequestException e) {
                callback.onError(e);
            }
        };
        getApiService()
                .disableFollow(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(subscriber);
    }

    /**
     * Posts uId to removeDisabledFollow; otherwise it does the same as getUserRelationFlag.
     */
    public static void getUserBlockFlag(long uid, ResponseCallback<String> callback) {
        HttpParam requestBody = new HttpParam.Builder()
                .add("uId", uid)
                .build();

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
            @Override
            protected void onResult(int code, String message, String result) {
                callback.onSuccess(code, message, result);
            }

            @Override
            protected void onFailure(HttpRequestException e) {
                callback.onError(e);
            }
        };
        getApiService()
                .removeDisabledFollow(requestBody)
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(subscriber);
    }
}
