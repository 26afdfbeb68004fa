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

/**
 * Calls declared without a parameter send no request body. A non-zero errcode arrives as an
 * ordinary HttpResult value, not as an error, so callers must turn it into a failure through
 * TokenResultChecker or HttpSubscriber.handleResult. Some pairs share a result type, so the
 * compiler will not catch a swapped call. getMediaCommentList and getCommentList both return
 * YsCommentDataEntity. createContent and joinContent both return YingSiMainEntity.
 * setContentNoRemind is declared with the same list type as getCollectList, so only the path
 * separates these calls.
 */
public interface YingSiApi2 {

    /**
     * 审核结果
     */
    @POST("my/review/result")
    blj<HttpResult<String>> getReviewResult(@Body HttpParam params);
    /**
     * 点赞列表
     */
    @POST("ys/like/list")
    blj<HttpResult<YsLikeDataEntity>> getLikedYsList(@Body HttpParam params);

    /**
     * 服务端消息列表
     */
    @POST("my/notice/list")
    blj<HttpResult<NewsNoticesDataEntity>> getNoticeList(@Body HttpParam params);

    /**
     * 我的审核列表
     */
    @POST("my/review/list")
    blj<HttpResult<YingSiMainReviewDataEntity>> getReviewList(@Body HttpParam params);

    /**
     * 记录该内容的消息提示已经查看已读
     */
    @POST("ys/content/read")
    blj<HttpResult<Object>> markContentRead(@Body HttpParam params);

    /**
     * 标记content中position的新增消息已经查看
     */
    @POST("ys/content/position/read")
    blj<HttpResult<Object>> markContentPositionRead(@Body HttpParam params);

    // 关注状态数量
    @POST("status/follow/num")
    blj<HttpResult<FollowStatusNumEntity>> getFollowStatusNum();

    // 我的喜欢的列表
    @POST("my/like/media/list")
    blj<HttpResult<MyLikeMediaDataEntity>> getMyLikeMediaList(@Body HttpParam params);

    // 举报类型
    @POST("comm/report/type/list")
    blj<HttpResult<ReportTypeDataEntity>> getReportTypeList();

    // 获取分享片段的内容
    @POST("ys/share/media")
    blj<HttpResult<ShareMediaEntity>> getShareMedia(@Body HttpParam params);

    // 消息数量
    @POST("my/notice/num")
    blj<HttpResult<MyNoticeNumDataEntity>> getNoticeNum();

    // 分享用户
    @POST("ys/share/user")
    blj<HttpResult<ShareUserEntity>> getShareUser(@Body HttpParam params);

    // 最新动态列表
    @POST("my/status/list")
    blj<HttpResult<NewsDynamicsDataEntity>> getNewsDynamics();

    // 查询推荐用户列表
    @POST("status/recommend/user/text/list")
    blj<HttpResult<RecommendUserListEntity>> getRecommendUserList(@Body HttpParam params);

    // 设置消息已读
    @POST("my/read/set")
    blj<HttpResult<String>> setNoticeRead(@Body HttpParam params);

    // 设置内容
    @POST("my/set/content")
    blj<HttpResult<String>> setMyContent(@Body HttpParam params);

    // 添加收藏
    @POST("my/collect/add")
    blj<HttpResult<String>> addCollect(@Body HttpParam params);

    // 取消收藏
    @POST("my/collect/del")
    blj<HttpResult<String>> removeCollect(@Body HttpParam params);

    // 收藏列表
    @POST("my/collect/list")
    blj<HttpResult<YingSiMainDataEntity>> getCollectList(@Body HttpParam params);

    // 设置内容不可提醒
    @POST("my/content/noremind")
    blj<HttpResult<YingSiMainDataEntity>> setContentNoRemind(@Body HttpParam params);

    // 举报
    @POST("self/report/send")
    blj<HttpResult<String>> sendReport(@Body HttpParam params);

    // 删除评论
    @POST("ys/comment/delete")
    blj<HttpResult<CommentDeleteResultDataEntity>> deleteComment(@Body HttpParam params);

    // 热门列表
    @POST("dis/popular/list")
    blj<HttpResult<YingSiMainDataEntity>> getPopularList(@Body HttpParam params);

    // 关注动态列表
    @POST("status/follow/list")
    blj<HttpResult<YingSiMainDataEntity>> getFollowStatusList(@Body HttpParam params);

    // 获取内容的详情
    @POST("ys/content/info")
    blj<HttpResult<YingSiMainEntity>> getContentInfo(@Body HttpParam params);

    // 发表评论
    @POST("ys/comment/release")
    blj<HttpResult<ReleaseYsCommentResultDataEntity>> releaseComment(@Body HttpParam params);

    // 回复评论或追加评论
    @POST("ys/comment/reply")
    blj<HttpResult<ReleaseYsCommentResultDataEntity>> replyComment(@Body HttpParam params);

    // 点赞内容
    @POST("ys/content/like")
    blj<HttpResult<String>> likeContent(@Body HttpParam params);

    // 删除片段
    @POST("ys/media/delete")
    blj<HttpResult<String>> deleteMedia(@Body HttpParam params);

    // 创建内容
    @POST("ys/create/release")
    blj<HttpResult<YingSiMainEntity>> createContent(@Body HttpParam params);

    // 领取内容
    @POST("ys/content/join")
    blj<HttpResult<YingSiMainEntity>> joinContent(@Body HttpParam params);

    // 获取片段评论列表
    @POST("ys/media/comment/list")
    blj<HttpResult<YsCommentDataEntity>> getMediaCommentList(@Body HttpParam params);

    // 获取某个影片的评论列表
    @POST("ys/comment/list")
    blj<HttpResult<YsCommentDataEntity>> getCommentList(@Body HttpParam params);

    // 我的内容列表
    @POST("my/content/list")
    blj<HttpResult<YingSiMainDataEntity>> getMyContentList(@Body HttpParam params);

    // 获取我发布的media列表
    @POST("my/media/list")
    blj<HttpResult<YingSiMainDataEntity>> getMyMediaList(@Body HttpParam params);

    // 获取创作统计信息
    @POST("my/stat/num")
    blj<HttpResult<StatNumEntity>> getMyStatNum(@Body HttpParam params);
}
