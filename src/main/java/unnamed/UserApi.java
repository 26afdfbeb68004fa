/*
 * Declares Retrofit endpoints. Every call POSTs an HttpParam body to a path relative to the
 * Retrofit base URL and yields an Observable of HttpResult. The request is made when that
 * Observable is subscribed, and a non-zero errcode still arrives as a normal value for a checker
 * or subscriber to turn into a failure.
 */
package unnamed;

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

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * getTimelineUploadUrl and getAvatarUploadUrl POST to the same path and differ only in the result
 * type the reply is parsed into. The HttpParam a caller sends must therefore match the method it
 * picked, because either method compiles for either use.
 */
public interface UserApi {

    // 获取用户信息
    @POST("user/info")
    Observable<HttpResult<UserInfoEntity>> getUserInfo(@Body HttpParam params);

    // 修改用户资料
    @POST("self/info/set")
    Observable<HttpResult<UserInfoEntity>> setUserInfo(@Body HttpParam params);

    // 设备推送信息上报
    @POST("self/report/devpush")
    Observable<HttpResult<Object>> reportDevicePush(@Body HttpParam params);

    // 获取邀请信息
    @POST("user/invite/info")
    Observable<HttpResult<UserInviteInfoEntity>> getInviteInfo(@Body HttpParam params);

    // 获取用户统计信息
    @POST("user/stat")
    Observable<HttpResult<UserInfoStatEntity>> getUserStat(@Body HttpParam params);

    // 获取粉丝列表
    @POST("user/fans/list")
    Observable<HttpResult<FansDataEntity>> getFansList(@Body HttpParam params);

    // 获取关注列表
    @POST("user/follow/list")
    Observable<HttpResult<FollowersDataEntity>> getFollowList(@Body HttpParam params);

    // 添加关注
    @POST("user/follow/add")
    Observable<HttpResult<FollowResultDataEntity>> addFollow(@Body HttpParam params);

    // 取消关注
    @POST("user/follow/del")
    Observable<HttpResult<FollowResultDataEntity>> deleteFollow(@Body HttpParam params);

    // 拒绝关注
    @POST("user/follow/disabled")
    Observable<HttpResult<String>> disableFollow(@Body HttpParam params);

    // 从黑名单移除
    @POST("user/follow/disabled/del")
    Observable<HttpResult<String>> removeDisabledFollow(@Body HttpParam params);

    // 黑名单列表
    @POST("user/follow/disabled/list")
    Observable<HttpResult<FansBlackListDataEntity>> getDisabledFollowList(@Body HttpParam params);

    // 获取编辑时上传到cos的url
    @POST("self/storage/url")
    Observable<HttpResult<UploadTimelineListEntity>> getTimelineUploadUrl(@Body HttpParam params);

    // 获取编辑时上传头像到cos的url
    @POST("self/storage/url")
    Observable<HttpResult<UploadAvatarListEntity>> getAvatarUploadUrl(@Body HttpParam params);

    // 搜索名字
    @POST("user/search/name")
    Observable<HttpResult<UserInfoListEntity>> searchUserByName(@Body HttpParam params);
}
