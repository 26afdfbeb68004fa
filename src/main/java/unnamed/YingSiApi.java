/*
 * Wraps the YingSiService endpoints for feeds, publishing, comments, likes, notices and reports in
 * static methods that each take a ResponseCallback and return the rx Subscription, which the
 * caller can unsubscribe. Every chain applies ThreadSchedulers.computeToMain before subscribing.
 * Optional arguments follow rules set in each method: an empty title, mediaKey or nickName is
 * dropped, cmIdShow and the postComment cmId go only when positive, and the report ids only when
 * not negative. The two publish methods upload files through CosUploadManager before posting, and
 * comment and like calls can post guide events on EventBusHelper before calling back.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.RecommendUserListEntity;
import com.bramelix.yingsi.core.bo.ShareMediaEntity;
import com.bramelix.yingsi.core.bo.ShareUserEntity;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.cos.UploadResultFileEntity;
import com.bramelix.yingsi.core.bo.home.CommentDeleteResultDataEntity;
import com.bramelix.yingsi.core.bo.home.FollowStatusNumEntity;
import com.bramelix.yingsi.core.bo.home.MyNoticeNumDataEntity;
import com.bramelix.yingsi.core.bo.home.NewsDynamicsDataEntity;
import com.bramelix.yingsi.core.bo.home.NewsNoticesDataEntity;
import com.bramelix.yingsi.core.bo.home.ReleaseYsCommentResultDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainReviewDataEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentDataEntity;
import com.bramelix.yingsi.core.bo.home.YsContentReadEntity;
import com.bramelix.yingsi.core.bo.home.YsLikeDataEntity;
import com.bramelix.yingsi.core.bo.mine.MyLikeMediaDataEntity;
import com.bramelix.yingsi.core.bo.mine.StatNumEntity;
import com.bramelix.yingsi.core.bo.publish.PostLocation;
import com.bramelix.yingsi.core.events.newguide.HideCommentGuideEvent;
import com.bramelix.yingsi.core.events.newguide.HidePraiseGuideEvent;
import com.bramelix.yingsi.core.http.HttpParam;
import com.bramelix.yingsi.core.http.HttpRequestException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Static entry points for the content, comment, notice and report calls. Each one builds an
 * HttpParam from its arguments, sends it through YingSiService and forwards the outcome to the given
 * ResponseCallback. onResult passes code, message and entity through untouched, so any check of
 * the code is left to the caller. onFailure hands the HttpRequestException to onError. Every
 * method returns whatever the final chained call returns.
 */
public class YingSiApi {

    /**
     * @param scenes
     * @param next
     * @return
     */
    public static Subscription getRecommendUsers(int scenes, String next, final ResponseCallback<RecommendUserListEntity> callback) {

        // scenes and next are added without any check, unlike the optional keys in getMediaDetail.
        // The explicit type argument on computeToMain ties the transformer to
        // HttpResult<RecommendUserListEntity>, the element type the HttpSubscriber below needs,
        // and every other method repeats this pattern with its own entity type.
        return getService().getRecommendUserList(
                new HttpParam.Builder()
                        .add("scenes", scenes)
                        .add("next", next)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<RecommendUserListEntity>>computeToMain())
                .subscribe(new HttpSubscriber<RecommendUserListEntity>() {

                    // This inline HttpSubscriber subclass overrides only onResult and onFailure.
                    // The two publish methods use CallbackSubscriber instead, so their callback
                    // wiring lives outside this class.
                    @Override
                    protected void onResult(int code, String message, RecommendUserListEntity userListEntity) {
                        callback.onSuccess(code, message, userListEntity);
                    }

                    // onFailure is typed to HttpRequestException, the same type ErrorToastCallback
                    // checks for when it chooses between the server message and the generic
                    // network error text.
                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * uId is sent exactly as given, with no check for 0 or negative values, unlike
     * reportMediaAction, which leaves out any id below 0.
     */
    public static Subscription getStatNum(long uId, final ResponseCallback<StatNumEntity> callback) {

        return getService().getMyStatNum(
                new HttpParam.Builder()
                        .add("uId", uId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<StatNumEntity>>computeToMain())
                .subscribe(new HttpSubscriber<StatNumEntity>() {

                    @Override
                    protected void onResult(int code, String message, StatNumEntity statNumEntity) {
                        callback.onSuccess(code, message, statNumEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Sends only next to getPopularList. The topic, collect, muted and user feeds return the same
     * YingSiMainDataEntity, so a single ResponseCallback<YingSiMainDataEntity> type can serve any
     * of these feed calls.
     */
    public static Subscription getHotFeed(String next, final ResponseCallback<YingSiMainDataEntity> callback) {

        return getService().getPopularList(
                new HttpParam.Builder()
                        .add("next", next)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 获取Tab关注的主题媒体列表(区别于首页的关注)
     *
     * @param next
     * @return
     */
    public static Subscription getTopicFeed(String next, final ResponseCallback<YingSiMainDataEntity> callback) {

        // This list is kept apart from the home follow feed only by its endpoint:
        // getFollowStatusList here, getCollectList in getCollectFeed.
        return getService().getFollowStatusList(
                    new HttpParam.Builder()
                            .add("next", next)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity mediaListEntity) {
                        callback.onSuccess(code, message, mediaListEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param next
     * @param uId
     * @return
     */
    public static Subscription getUserMediaList(String next, long uId, final ResponseCallback<YingSiMainDataEntity> callback) {

        // Sends next and uId to getMyMediaList. getUserContentList sends the same two keys to
        // getMyContentList, so the endpoint is the only difference between the two.
        return getService().getMyMediaList(
                new HttpParam.Builder()
                        .add("next", next)
                        .add("uId", uId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity mediaListEntity) {
                        callback.onSuccess(code, message, mediaListEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }



    /**
     * 获取用户媒体发布
     *
     * @param next
     * @param uId 用户id
     * @return
     */
    public static Subscription getUserContentList(String next, long uId, final ResponseCallback<YingSiMainDataEntity> callback) {

        // Same keys as getUserMediaList, different endpoint (getMyContentList).
        return getService().getMyContentList(
                new HttpParam.Builder()
                        .add("next", next)
                        .add("uId", uId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity mediaListEntity) {
                        callback.onSuccess(code, message, mediaListEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param next
     * @return
     */
    public static Subscription getCollectFeed(String next, final ResponseCallback<YingSiMainDataEntity> callback) {
        // Same request shape as getHotFeed and getTopicFeed: a single next key and a
        // YingSiMainDataEntity back, with only the service method choosing which list is returned.
        return getService().getCollectList(
                new HttpParam.Builder()
                        .add("next", next)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity mediaListEntity) {
                        callback.onSuccess(code, message, mediaListEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param next
     * @return
     */
    public static Subscription getMutedFeed(String next, final ResponseCallback<YingSiMainDataEntity> callback) {
        // The posts whose update notices the user muted (my/content/noremind); only next is sent.
        return getService().getNoRemindContentList(
                new HttpParam.Builder()
                        .add("next", next)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 带邀请好友的创建媒体接口
     *
     * @param uIdInviteList
     * @param title
     * @param mediaFiles
     * @return
     */
    public static Subscription publishMediaWithInvites(final String title, final ArrayList<UploadFileEntity> mediaFiles, final ArrayList<Long> uIdInviteList, final PostLocation postLocation, final ResponseCallback<YingSiMainEntity> callback) {

        // The upload observable runs first, and flatMap replaces its emitted list of upload
        // results with the createContent request, so no post is made until the uploads emit. An
        // error from the upload skips call entirely and goes straight to CallbackSubscriber.
        return  CosUploadManager.getInstance().uploadTimelineList(mediaFiles)
                .flatMap(new Func1<List<UploadResultFileEntity>, Observable<HttpResult<YingSiMainEntity>>>() {
                    @Override
                    public Observable<HttpResult<YingSiMainEntity>> call(List<UploadResultFileEntity> uploadResultTimelineEntities) {
                        // Both branches below assign result, so call never hands null back to
                        // flatMap.
                        Observable<HttpResult<YingSiMainEntity>> result = null;
                        // A count mismatch between the files given and the results returned hands
                        // an Exception to Observable.error instead of making a partial post. For
                        // example, 3 files with 2 results never reach createContent.
                        if (ListUtils.size(mediaFiles) != ListUtils.size(uploadResultTimelineEntities)) {
                            // This error takes the same compose and subscribe path as a failed
                            // request, so the caller receives it through CallbackSubscriber rather
                            // than through a separate branch.
                            result = Observable.error(new Exception("上传文件出错"));
                        } else {
                            // The service is looked up inside call, once the uploads have emitted,
                            // not at the moment publishMediaWithInvites was invoked.
                            YingSiService service = getService();

                            HttpParam.Builder builder = new HttpParam.Builder();

                            // TextUtils.isEmpty is true for both null and "", so an untitled post
                            // carries no title key at all.
                            if (!TextUtils.isEmpty(title)) {
                                builder.add("title", title);
                            }

                            // The whole invite list goes in as one uIdInvite value, and only when
                            // it holds at least one id; a null or empty list sends no key.
                            if(!ListUtils.isEmpty(uIdInviteList)) {
                                builder.add("uIdInvite", uIdInviteList);
                            }

                            // A null postLocation leaves the position key out instead of sending
                            // an empty value.
                            if (postLocation != null) {
                                builder.add("position", postLocation);
                            }

                            // media holds the upload results, not the local UploadFileEntity list,
                            // and by this point the size check has matched one result to each
                            // file.
                            builder.add("media", uploadResultTimelineEntities);
                            // width and height are fixed at 1080 for every post made here,
                            // whatever the real sizes of the files; publishMedia sends no size
                            // keys at all.
                            builder.add("width", 1080);
                            builder.add("height", 1080);
                            // createContent makes a new item, while publishMedia sends its upload
                            // results to joinContent instead.
                            result = service.createContent(builder.build());
                        }
                        return result;
                    }
                })
                .compose(ThreadSchedulers.<HttpResult<YingSiMainEntity>>computeToMain())
                .subscribe(new CallbackSubscriber<YingSiMainEntity>(callback));
    }

    /**
     * 用户已读媒体信息
     *
     * @param list
     * @return
     */
    public static Subscription markContentRead(List<YsContentReadEntity> list, final ResponseCallback<Object> callback) {

        // The whole list goes under a single data key, so several read records travel in one
        // request; the list is not checked for null or empty before it is sent.
        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        builder.add("data", list);

        return service.markContentRead(builder.build())
                .compose(ThreadSchedulers.<HttpResult<Object>>computeToMain())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    protected void onResult(int code, String message, Object entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param title
     * @param mediaFiles
     * @return
     */
    public static Subscription publishMedia(final long cId, final long cmId, final String title, final ArrayList<UploadFileEntity> mediaFiles, final PostLocation postLocation, final ResponseCallback<YingSiMainEntity> callback) {

        // Same upload-then-post chain and size check as publishMediaWithInvites, but the upload
        // results are added to an existing item, named by cId and cmId, through joinContent, with
        // no invite list and no fixed size.
        return  CosUploadManager.getInstance().uploadTimelineList(mediaFiles)
                .flatMap(new Func1<List<UploadResultFileEntity>, Observable<HttpResult<YingSiMainEntity>>>() {
                    @Override
                    public Observable<HttpResult<YingSiMainEntity>> call(List<UploadResultFileEntity> uploadResultTimelineEntities) {
                        Observable<HttpResult<YingSiMainEntity>> result = null;
                        // For example 2 files with 2 upload results go on to joinContent, while 2
                        // files with 1 result end in the upload error.
                        if (ListUtils.size(mediaFiles) != ListUtils.size(uploadResultTimelineEntities)) {
                            result = Observable.error(new Exception("上传文件出错"));
                        } else {
                            YingSiService service = getService();

                            // A new builder is made inside call for each emitted result list, so
                            // keys from one publish never carry over into another.
                            HttpParam.Builder builder = new HttpParam.Builder();

                            if (!TextUtils.isEmpty(title)) {
                                builder.add("title", title);
                            }

                            // cId and cmId are always sent, with no range check, unlike
                            // postComment, which leaves out a cmId of 0 or less.
                            builder.add("cId", cId)
                                    .add("cmId", cmId);

                            if (postLocation != null) {
                                builder.add("position", postLocation);
                            }

                            builder.add("media", uploadResultTimelineEntities);

                            // joinContent receives cId, cmId and media, plus title and position
                            // only when they were given.
                            result = service.joinContent(builder.build());
                        }
                        return result;
                    }
                })
                .compose(ThreadSchedulers.<HttpResult<YingSiMainEntity>>computeToMain())
                .subscribe(new CallbackSubscriber<YingSiMainEntity>(callback));
    }


    /**
     * @param cjrId
     * @param result
     * @return
     */
    public static Subscription handleJoinRequest(final long cjrId, final int result,
                                                 final ResponseCallback<String> callback) {

        // cjrId and result go to getReviewResult unchanged; result is the caller's int and its
        // value is not checked here.
        return getService().getReviewResult(
                new HttpParam.Builder()
                        .add("cjrId", cjrId)
                        .add("result", result)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param next
     * @return
     */
    public static Subscription getReviewFeed(String next, final ResponseCallback<YingSiMainReviewDataEntity> callback) {
        // The only feed here whose entity is YingSiMainReviewDataEntity, so its callback type
        // differs from the other list calls.
        return getService().getReviewList(
                new HttpParam.Builder()
                        .add("next", next)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<YingSiMainReviewDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainReviewDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainReviewDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 获取关注 状态 数量 列表
     *
     * @return
     */
    public static Subscription getFollowStatus(final ResponseCallback<FollowStatusNumEntity> callback) {

        // No HttpParam is built: getFollowStatusNum takes no arguments, as do getNoticeNum,
        // getNewsDynamics and getReportTypeList further down.
        return getService().getFollowStatusNum()
                .compose(ThreadSchedulers.<HttpResult<FollowStatusNumEntity>>computeToMain())
                .subscribe(new HttpSubscriber<FollowStatusNumEntity>() {

                    @Override
                    protected void onResult(int code, String message, FollowStatusNumEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param cId
     * @param cmId
     * @return
     */
    public static Subscription addCollect(long cId, long cmId, final ResponseCallback<String> callback) {

        // addCollect and removeCollect send identical cId and cmId keys; only the service method
        // tells the two apart, so swapping the calls turns one action into the other.
        return getService().addCollect(
                new HttpParam.Builder()
                        .add("cId", cId)
                        .add("cmId", cmId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param cId
     * @param cmId
     * @return
     */
    public static Subscription removeCollect(long cId, long cmId, final ResponseCallback<String> callback) {

        return getService().removeCollect(
                    new HttpParam.Builder()
                            .add("cId", cId)
                            .add("cmId", cmId)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * 媒体关注状态
     *
     * @param cId
     * @return
     */
    public static Subscription getMediaStatus(long cId, final ResponseCallback<String> callback) {
        // The status comes back as a plain String entity, so reading what it says is left to the
        // callback.
        return getService().getMediaStatus(
                    new HttpParam.Builder()
                            .add("cId", cId)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 分享时获取的媒体信息url/title/desc
     *
     * @param cmId
     * @return
     */
    public static Subscription getShareMedia(long cmId, final ResponseCallback<ShareMediaEntity> callback) {
        // Only cmId is sent here, while getShareUser sends uId instead, and each delivers its own
        // entity type.
        return getService().getShareMedia(
                    new HttpParam.Builder()
                            .add("cmId", cmId)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<ShareMediaEntity>>computeToMain())
                .subscribe(new HttpSubscriber<ShareMediaEntity>() {

                    @Override
                    protected void onResult(int code, String message, ShareMediaEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    public static Subscription getShareUser(long uId, final ResponseCallback<ShareUserEntity> callback) {
        return getService().getShareUser(
                    new HttpParam.Builder()
                            .add("uId", uId)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<ShareUserEntity>>computeToMain())
                .subscribe(new HttpSubscriber<ShareUserEntity>() {

                    @Override
                    protected void onResult(int code, String message, ShareUserEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 获取我的点赞列表
     *
     * @param next
     * @return
     */
    public static Subscription getMyLikedMedia(String next, final ResponseCallback<MyLikeMediaDataEntity> callback) {
        // Only next is sent, so unlike getUserMediaList this list is not picked by a user id
        // argument.
        return getService().getMyLikeMediaList(
                        new HttpParam.Builder()
                                .add("next", next)
                                .build()
                )
                .compose(ThreadSchedulers.<HttpResult<MyLikeMediaDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<MyLikeMediaDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, MyLikeMediaDataEntity mediaLikeListEntity) {
                        callback.onSuccess(code, message, mediaLikeListEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param cId
     * @param mediaKey 为空时不传
     * @param cmIdShow 大于0时才传
     * @return
     */
    public static Subscription getMediaDetail(long cId, String mediaKey, long cmIdShow,
                                              final ResponseCallback<YingSiMainEntity> callback) {

        YingSiService service = getService();
        // A fresh builder per call, filled step by step because some keys below are optional.
        HttpParam.Builder builder = new HttpParam.Builder();

        // cId is the one key this request always carries.
        builder.add("cId", cId);

        // Null and "" both leave mediaKey out, so passing either gives the same request.
        if (!TextUtils.isEmpty(mediaKey)) {
            builder.add("mediaKey", mediaKey);
        }

        // Strictly positive only: cmIdShow = 5 adds the key, while 0 or -1 sends cId and, if set,
        // mediaKey alone.
        if(cmIdShow > 0) {
            builder.add("cmIdShow", cmIdShow);
        }

        // getContentInfo returns a single YingSiMainEntity, the same entity type the publish
        // methods receive.
        return service.getContentInfo(builder.build())
                .compose(ThreadSchedulers.<HttpResult<YingSiMainEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YingSiMainEntity>() {

                    @Override
                    protected void onResult(int code, String message, YingSiMainEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param next
     * @return
     */
    public static Subscription getCommentList(String next, long cId, String mediaKey,
                                                 final ResponseCallback<YsCommentDataEntity> callback) {

        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        // next and cId are added on every call; only mediaKey below is optional.
        builder.add("next", next);

        builder.add("cId", cId);

        if(!TextUtils.isEmpty(mediaKey)) {
            builder.add("mediaKey", mediaKey);
        }

        return service.getCommentList(builder.build())
                .compose(ThreadSchedulers.<HttpResult<YsCommentDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YsCommentDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YsCommentDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 获取点赞列表
     *
     * @param next
     * @return
     */
    public static Subscription getLikeList(String next, long cId, String mediaKey, String nickName,
                                             final ResponseCallback<YsLikeDataEntity> callback) {

        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        // Built the same way as getCommentList, with nickName as a second optional string.
        builder.add("next", next);

        builder.add("cId", cId);

        if(!TextUtils.isEmpty(mediaKey)) {
            builder.add("mediaKey", mediaKey);
        }

        // A non-empty nickName adds its key on top of next, cId and any mediaKey; null or ""
        // leaves it out.
        if(!TextUtils.isEmpty(nickName)) {
            builder.add("nickName", nickName);
        }

        return service.getLikedYsList(builder.build())
                .compose(ThreadSchedulers.<HttpResult<YsLikeDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YsLikeDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YsLikeDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 发表一条新评论
     *
     * @param content
     * @param cId
     * @param cmId
     * @return
     */
    public static Subscription postComment(String content, long cId, long cmId, final ResponseCallback<ReleaseYsCommentResultDataEntity> callback) {
        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        // content is sent as given, with no emptiness check, unlike the title in the publish
        // methods.
        builder.add("content", content)
                .add("cId", cId);

        // cmId goes only when strictly positive; for example cmId = 0 posts a comment with just
        // content and cId.
        if (cmId > 0L) {
            builder.add("cmId", cmId);
        }

        return service.releaseComment(builder.build())
                .compose(ThreadSchedulers.<HttpResult<ReleaseYsCommentResultDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<ReleaseYsCommentResultDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, ReleaseYsCommentResultDataEntity entity) {
                        // The guide event is posted before callback.onSuccess and on every
                        // onResult call, whatever the code it carries.
                        showCommentGuide();
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param type 为1时隐藏点赞引导
     * @param cId
     * @param cmId
     * @return
     */
    public static Subscription praiseComment(final int type, long cId, long cmId, final ResponseCallback<String> callback) {

        // type is sent along with cId and cmId, and is final so the inner subscriber can read the
        // same value when it decides on the guide event.
        return getService().likeContent(
                new HttpParam.Builder()
                        .add("type", type)
                        .add("cId", cId)
                        .add("cmId", cmId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        // Only type 1 posts the guide event; for example type 2 reaches onSuccess
                        // with no event posted.
                        if (type == 1) {
                            showPraiseGuide();
                        }
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 删除评论
     *
     * @param cmtId
     * @return
     */
    public static Subscription deleteComment(long cmtId, final ResponseCallback<CommentDeleteResultDataEntity> callback) {

        // The comment is addressed by cmtId alone; no cId or cmId goes with it.
        return getService().deleteComment(
                    new HttpParam.Builder()
                            .add("cmtId", cmtId)
                            .build()
                )
                .compose(ThreadSchedulers.<HttpResult<CommentDeleteResultDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<CommentDeleteResultDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, CommentDeleteResultDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * 回复评论
     *
     * @param content
     * @param cmtId 被回复的评论id
     * @return
     */
    public static Subscription replyComment(String content, long cmtId, final ResponseCallback<ReleaseYsCommentResultDataEntity> callback) {
        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        // A reply is linked to its parent only through cmtId, and unlike postComment no guide
        // event is posted when it succeeds.
        builder.add("content", content)
                .add("cmtId", cmtId);

        return service.replyComment(builder.build())
                .compose(ThreadSchedulers.<HttpResult<ReleaseYsCommentResultDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<ReleaseYsCommentResultDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, ReleaseYsCommentResultDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param next
     * @param cId
     * @param cmId
     * @return
     */
    public static Subscription getReplyList(String next, long cId, long cmId, final ResponseCallback<YsCommentDataEntity> callback) {
        // next, cId and cmId are all sent on every call here, while getCommentList takes an
        // optional mediaKey instead of cmId.
        return getService().getMediaCommentList(
                        new HttpParam.Builder()
                                .add("next", next)
                                .add("cId", cId)
                                .add("cmId", cmId)
                                .build()
                )
                .compose(ThreadSchedulers.<HttpResult<YsCommentDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<YsCommentDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, YsCommentDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * 查询消息状态数量(用户有没有消息)
     *
     * @return
     */
    public static Subscription getMyNoticeCount(final ResponseCallback<MyNoticeNumDataEntity> callback) {
        return getService().getNoticeNum()
                .compose(ThreadSchedulers.<HttpResult<MyNoticeNumDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<MyNoticeNumDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, MyNoticeNumDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param next
     * @return
     */
    public static Subscription getNewsNotices(String next, final ResponseCallback<NewsNoticesDataEntity> callback) {
        // Only next is sent; getNewsDynamics below takes no parameters at all.
        return getService().getNoticeList(
                        new HttpParam.Builder()
                                .add("next", next)
                                .build()
                )
                .compose(ThreadSchedulers.<HttpResult<NewsNoticesDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<NewsNoticesDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, NewsNoticesDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    public static Subscription getNewsDynamics(final ResponseCallback<NewsDynamicsDataEntity> callback) {
        return getService().getNewsDynamics()
                .compose(ThreadSchedulers.<HttpResult<NewsDynamicsDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<NewsDynamicsDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, NewsDynamicsDataEntity entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 设置消息已读
     *
     * @param type
     * @return
     */
    public static Subscription reportByType(String type, final ResponseCallback<String> callback) {
        // Calls setNoticeRead with type as its only key; type is a String here, whereas
        // reportMediaAction takes an int type.
        return getService().setNoticeRead(
                        new HttpParam.Builder()
                                .add("type", type)
                                .build()
                )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * @param cId 主题id
     * @param updateNoNotice
     * @return
     */
    public static Subscription updateFollowNotice(long cId, int updateNoNotice, final ResponseCallback<String> callback) {

        // updateNoNotice is an int passed unchanged, with no check on its range; cId picks the
        // item it applies to.
        return getService().setMyContent(
                new HttpParam.Builder()
                        .add("cId", cId)
                        .add("updateNoNotice", updateNoNotice)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * @param cId
     * @return
     */
    public static Subscription setMediaHidden(long cId, final ResponseCallback<Object> callback) {
        // Sends cId alone to markContentPositionRead, and the entity comes back as a plain Object
        // with no typed fields.
        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        builder.add("cId", cId);

        return service.markContentPositionRead(builder.build())
                .compose(ThreadSchedulers.<HttpResult<Object>>computeToMain())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    protected void onResult(int code, String message, Object entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * uId、cmId、cId、cmtId 为可选参数，小于0时不传
     */

    public static Subscription reportMediaAction(int reportType, long reportTarget, long uId,
                                                 long cmId, long cId,
                                                 long cmtId, final ResponseCallback<String> callback) {
        YingSiService service = getService();
        HttpParam.Builder builder = new HttpParam.Builder();

        // type and rtId are always sent, with reportTarget travelling under the rtId key.
        builder.add("type", reportType)
                .add("rtId", reportTarget);

        // Each optional id is tested on its own, and 0 counts as present and is sent, so a caller
        // passes -1 to leave one out. For example uId = -1, cmId = -1, cId = 12 and cmtId = 0 send
        // type, rtId, cId and cmtId.
        if(uId >= 0) {
            builder.add("uId", uId);
        }

        if(cmId >= 0) {
            builder.add("cmId", cmId);
        }

        if(cId >= 0) {
            builder.add("cId", cId);
        }

        if(cmtId >= 0) {
            builder.add("cmtId", cmtId);
        }

        // sendReport receives only the keys that passed the checks above, so the request carries
        // between two and six keys.
        return service.sendReport(builder.build())
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * 删除自己内容中的一个片段
     */
    public static Subscription deleteMedia(long cId, long cmId, final ResponseCallback<String> callback) {
        // cId and cmId together name the piece to delete, and both are always sent.
        return getService().deleteMedia(
                new HttpParam.Builder()
                        .add("cId", cId)
                        .add("cmId", cmId)
                        .build()
        )
                .compose(ThreadSchedulers.<HttpResult<String>>computeToMain())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    protected void onResult(int code, String message, String entity) {
                        callback.onSuccess(code, message, entity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * Takes no arguments; the report type list arrives as ReportTypeDataEntity, apart from
     * reportMediaAction, which only sends an int type.
     */
    public static Subscription getReportTypes(final ResponseCallback<ReportTypeDataEntity> callback) {
        return getService().getReportTypeList()
                .compose(ThreadSchedulers.<HttpResult<ReportTypeDataEntity>>computeToMain())
                .subscribe(new HttpSubscriber<ReportTypeDataEntity>() {

                    @Override
                    protected void onResult(int code, String message, ReportTypeDataEntity reportTypeDataEntity) {
                        callback.onSuccess(code, message, reportTypeDataEntity);
                    }

                    @Override
                    protected void onFailure(HttpRequestException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * Posts a HidePraiseGuideEvent through EventBusHelper; praiseComment calls it only for type 1,
     * and always before onSuccess.
     */
    private static void showPraiseGuide() {
        EventBusHelper.post(new HidePraiseGuideEvent());
    }

    /**
     * Posts a HideCommentGuideEvent; postComment calls it on every onResult, before onSuccess.
     */
    private static void showCommentGuide() {
        EventBusHelper.post(new HideCommentGuideEvent());
    }

    /**
     * The service is not stored in a field, so every call asks ApiClient.getInstance for it again.
     */
    public static YingSiService getService() {
        return ApiClient.getInstance().getYingSiService();
    }

}
