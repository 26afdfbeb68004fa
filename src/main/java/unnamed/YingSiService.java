package unnamed;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.RecommendUserListEntity;
import com.bramelix.yingsi.core.bo.ShareMediaEntity;
import com.bramelix.yingsi.core.bo.ShareUserEntity;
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
import com.bramelix.yingsi.core.bo.home.YsLikeDataEntity;
import com.bramelix.yingsi.core.bo.mine.MyLikeMediaDataEntity;
import com.bramelix.yingsi.core.bo.mine.StatNumEntity;
import com.bramelix.yingsi.core.http.HttpParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Calls declared without a parameter send no request body. A non-zero errcode arrives as an
 * ordinary HttpResult value, not as an error, so callers must turn it into a failure through
 * TokenResultChecker or HttpSubscriber.handleResult. Some pairs share a result type, so the
 * compiler will not catch a swapped call. getMediaCommentList and getCommentList both return
 * YsCommentDataEntity. createContent and joinContent both return YingSiMainEntity.
 * getNoRemindContentList is declared with the same list type as getCollectList, so only the path
 * separates these calls.
 */
public interface YingSiService {

    /**
     * 审核结果
     */
    @POST("my/review/result")
    Observable<HttpResult<String>> getReviewResult(@Body HttpParam params);
    /**
     * 点赞列表
     */
    @POST("ys/like/list")
    Observable<HttpResult<YsLikeDataEntity>> getLikedYsList(@Body HttpParam params);

    /**
     * 服务端消息列表
     */
    @POST("my/notice/list")
    Observable<HttpResult<NewsNoticesDataEntity>> getNoticeList(@Body HttpParam params);

    /**
     * 我的审核列表
     */
    @POST("my/review/list")
    Observable<HttpResult<YingSiMainReviewDataEntity>> getReviewList(@Body HttpParam params);

    /**
     * 记录该内容的消息提示已经查看已读
     */
    @POST("ys/content/read")
    Observable<HttpResult<Object>> markContentRead(@Body HttpParam params);

    /**
     * 标记content中position的新增消息已经查看
     */
    @POST("ys/content/position/read")
    Observable<HttpResult<Object>> markContentPositionRead(@Body HttpParam params);

    // 关注状态数量
    @POST("status/follow/num")
    Observable<HttpResult<FollowStatusNumEntity>> getFollowStatusNum();

    // 我的喜欢的列表
    @POST("my/like/media/list")
    Observable<HttpResult<MyLikeMediaDataEntity>> getMyLikeMediaList(@Body HttpParam params);

    // 举报类型
    @POST("comm/report/type/list")
    Observable<HttpResult<ReportTypeDataEntity>> getReportTypeList();

    // 获取分享片段的内容
    @POST("ys/share/media")
    Observable<HttpResult<ShareMediaEntity>> getShareMedia(@Body HttpParam params);

    // 消息数量
    @POST("my/notice/num")
    Observable<HttpResult<MyNoticeNumDataEntity>> getNoticeNum();

    // 分享用户
    @POST("ys/share/user")
    Observable<HttpResult<ShareUserEntity>> getShareUser(@Body HttpParam params);

    // 最新动态列表
    @POST("my/status/list")
    Observable<HttpResult<NewsDynamicsDataEntity>> getNewsDynamics();

    // 查询推荐用户列表
    @POST("status/recommend/user/text/list")
    Observable<HttpResult<RecommendUserListEntity>> getRecommendUserList(@Body HttpParam params);

    // 设置消息已读
    @POST("my/read/set")
    Observable<HttpResult<String>> setNoticeRead(@Body HttpParam params);

    // 设置内容
    @POST("my/set/content")
    Observable<HttpResult<String>> setMyContent(@Body HttpParam params);

    // 添加收藏
    @POST("my/collect/add")
    Observable<HttpResult<String>> addCollect(@Body HttpParam params);

    // 取消收藏
    @POST("my/collect/del")
    Observable<HttpResult<String>> removeCollect(@Body HttpParam params);

    // 收藏列表
    @POST("my/collect/list")
    Observable<HttpResult<YingSiMainDataEntity>> getCollectList(@Body HttpParam params);

    // 设置内容不可提醒
    @POST("my/content/noremind")
    Observable<HttpResult<YingSiMainDataEntity>> getNoRemindContentList(@Body HttpParam params);

    // 举报
    @POST("self/report/send")
    Observable<HttpResult<String>> sendReport(@Body HttpParam params);

    // 删除评论
    @POST("ys/comment/delete")
    Observable<HttpResult<CommentDeleteResultDataEntity>> deleteComment(@Body HttpParam params);

    // 热门列表
    @POST("dis/popular/list")
    Observable<HttpResult<YingSiMainDataEntity>> getPopularList(@Body HttpParam params);

    // 关注动态列表
    @POST("status/follow/list")
    Observable<HttpResult<YingSiMainDataEntity>> getFollowStatusList(@Body HttpParam params);

    // 获取内容的详情
    @POST("ys/content/info")
    Observable<HttpResult<YingSiMainEntity>> getContentInfo(@Body HttpParam params);

    // 发表评论
    @POST("ys/comment/release")
    Observable<HttpResult<ReleaseYsCommentResultDataEntity>> releaseComment(@Body HttpParam params);

    // 回复评论或追加评论
    @POST("ys/comment/reply")
    Observable<HttpResult<ReleaseYsCommentResultDataEntity>> replyComment(@Body HttpParam params);

    // 点赞内容
    @POST("ys/content/like")
    Observable<HttpResult<String>> likeContent(@Body HttpParam params);

    // 媒体关注状态
    @POST("ys/content/status")
    Observable<HttpResult<String>> getMediaStatus(@Body HttpParam params);

    // 删除片段
    @POST("ys/media/delete")
    Observable<HttpResult<String>> deleteMedia(@Body HttpParam params);

    // 创建内容
    @POST("ys/create/release")
    Observable<HttpResult<YingSiMainEntity>> createContent(@Body HttpParam params);

    // 领取内容
    @POST("ys/content/join")
    Observable<HttpResult<YingSiMainEntity>> joinContent(@Body HttpParam params);

    // 获取片段评论列表
    @POST("ys/media/comment/list")
    Observable<HttpResult<YsCommentDataEntity>> getMediaCommentList(@Body HttpParam params);

    // 获取某个影片的评论列表
    @POST("ys/comment/list")
    Observable<HttpResult<YsCommentDataEntity>> getCommentList(@Body HttpParam params);

    // 我的内容列表
    @POST("my/content/list")
    Observable<HttpResult<YingSiMainDataEntity>> getMyContentList(@Body HttpParam params);

    // 获取我发布的media列表
    @POST("my/media/list")
    Observable<HttpResult<YingSiMainDataEntity>> getMyMediaList(@Body HttpParam params);

    // 获取创作统计信息
    @POST("my/stat/num")
    Observable<HttpResult<StatNumEntity>> getMyStatNum(@Body HttpParam params);
}
