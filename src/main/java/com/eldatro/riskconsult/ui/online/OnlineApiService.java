/*
 * Declares the online-learning HTTP endpoints for Retrofit, which builds the implementation at
 * runtime from these annotations. Each method joins a verb to a path relative to the client's base
 * URL and fills it from @Path, @Query or @Body arguments. It returns an RxJava Observable of the
 * server's BaseEntity envelope, and with the RxJava call adapter no request is sent until
 * something subscribes. Replies come as a bare List, a BaseListBeen page or a LiveListBeen page,
 * and callers unwrap whichever type the method declares. Dates, ids and codes are passed as
 * strings exactly as given.
 */
package com.eldatro.riskconsult.ui.online;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.entity.commont.AllowControl;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen2;
import com.eldatro.riskconsult.entity.commont.UserBeen;
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen;
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen;
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen;
import com.eldatro.riskconsult.ui.online.entity.ColumnBeen;
import com.eldatro.riskconsult.ui.online.entity.CommentBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveBannerBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveDataBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveInfoParams;
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen;
import com.eldatro.riskconsult.ui.online.entity.OnlineAllBeen;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen;
import com.eldatro.riskconsult.ui.online.entity.RQCommentParamsBeen;
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.ReleaseLiveTypeBeen;
import com.eldatro.riskconsult.ui.online.entity.RemindBeen;
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen;
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several resources are switched on and off through one path. Following a user, collecting a live
 * and praising a live each use POST to add and DELETE to remove. The sign endpoint accepts both
 * POST and PUT on the same path, and a separate v2 POST takes a body instead. Paged lists take
 * current as the page number, plus size; the replay, time-axis and search pages also send rmSize.
 * When the word argument of searchLives is null, Retrofit leaves it out of the query string rather
 * than sending it as text.
 */
public interface OnlineApiService {

    /***
     * 查询可选的点播课程
     */
    @GET("live/core/sel-course")
    @NotNull
    Observable<BaseEntity<List<OnlineVideoBeen>>> getSelectableCourses();

    /***
     * 首页
     */
    @GET("live/core/cli/home")
    @NotNull
    Observable<BaseEntity<LiveDataBeen>> getLiveHome();

    /***
     * 关注
     * @param userId 用户id
     */
    @POST("soc/user-focus/{userId}")
    @NotNull
    Observable<BaseEntity<Boolean>> followUser(@Path("userId") @Nullable String userId);

    /***
     * 取消关注
     * @param userId 用户id
     */
    @DELETE("soc/user-focus/{userId}")
    @NotNull
    Observable<BaseEntity<Boolean>> unfollowUser(@Path("userId") @Nullable String userId);

    /***
     * 预约日历
     * @param startTime 起始日期
     * @param endTime 终止日期
     */
    @GET("live/core/cli-page/calendar")
    @NotNull
    Observable<BaseEntity<Map<String, List<LiveBannerBeen>>>> getCalendar(@Query("startTime") @NotNull String startTime,
                                                                          @Query("endTime") @NotNull String endTime);

    /***
     * 收藏直播
     * @param liveId 直播id
     */
    @POST("live/col/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> addToCollection(@Path("liveId") @NotNull String liveId);

    /***
     * 取消收藏直播
     * @param liveId 直播id
     */
    @DELETE("live/col/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> removeFromCollection(@Path("liveId") @NotNull String liveId);

    /***
     * 报名
     * @param liveId 直播id
     */
    @POST("live/enrol/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> enrolLive(@Path("liveId") @NotNull String liveId);

    /***
     * 获取智能控制开关状态
     */
    @GET("sys/uaed/intelligence-control")
    @NotNull
    Observable<BaseEntity<AllowControl>> getIntelligenceControl();

    /***
     * 直播申请列表翻页
     */
    @GET("live/apply/cli-page")
    @NotNull
    Observable<BaseEntity<BaseListBeen<LiveApplyBeen>>> getApplyPage(@Query("current") int current,
                                                                     @Query("size") int size);

    /***
     * 获取发布直播类型
     */
    @GET("live/apply/type")
    @NotNull
    Observable<BaseEntity<List<ReleaseLiveTypeBeen>>> getReleaseLiveTypes();

    /***
     * 获取用户基本信息 (v2)
     */
    @GET("user-basic/v2")
    @NotNull
    Observable<BaseEntity<UserBeen>> getUserBasicInfo();

    /***
     * 点赞直播
     * @param liveId 直播id
     */
    @POST("live/thumb/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> praiseLive(@Path("liveId") @NotNull String liveId);

    /***
     * 取消点赞直播
     * @param liveId 直播id
     */
    @DELETE("live/thumb/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> cancelPraiseLive(@Path("liveId") @NotNull String liveId);

    /***
     * 发布直播
     * @param params 发布直播所需提交信息
     */
    @POST("live/apply")
    @NotNull
    Observable<BaseEntity<Boolean>> releaseLive(@Body @NotNull RQReleaseLiveBeen params);

    /***
     * 点播分页
     */
    @GET("live/core/cli-page/replay")
    @NotNull
    Observable<BaseEntity<LiveListBeen<LiveReplayBeen>>> getReplayPage(@Query("replayTypeId") @NotNull String replayTypeId,
                                                                       @Query("current") int current,
                                                                       @Query("rmSize") int rmSize,
                                                                       @Query("size") int size);

    /***
     * 时间轴分页
     */
    @GET("live/core/cli-page/time-axis")
    @NotNull
    Observable<BaseEntity<LiveListBeen<AllLiveBeen>>> getTimeAxisPage(@Query("asAsc") int asAsc,
                                                                      @Query("current") int current,
                                                                      @Query("rmSize") int rmSize,
                                                                      @Query("size") int size);

    /***
     * 申请直播详情
     * @param id 申请id
     */
    @GET("live/apply/{id}")
    @NotNull
    Observable<BaseEntity<ApplyDetailsBeen>> getApplyDetails(@Path("id") @NotNull String id);

    /***
     * 直播详情
     * @param id 直播id
     */
    @GET("live/core/info")
    @NotNull
    Observable<BaseEntity<LiveDetailsBeen>> getLiveDetails(@Query("id") @NotNull String id);

    /***
     * 直播间热度
     * @param liveId 直播间id
     */
    @GET("live/core/live-hot")
    @NotNull
    Observable<BaseEntity<String>> getLiveHot(@Query("liveId") @NotNull String liveId);

    /***
     * 直播间栏目
     * @param liveId 直播间id
     */
    @GET("live/core/info/column")
    @NotNull
    Observable<BaseEntity<List<ColumnBeen>>> getLiveColumns(@Query("liveId") @NotNull String liveId);

    /***
     * 根据设备类型获取最新的app版本数据
     * @param deviceType 设备类型
     */
    @GET("sys/app-version/last/{deviceType}")
    @NotNull
    Observable<BaseEntity<UpdateInfo>> getLastAppVersion(@Path("deviceType") int deviceType);

    /***
     * 获取职称 (v2)
     */
    @GET("hos/doctor-title/v2")
    @NotNull
    Observable<BaseEntity<List<DoctorTitleBeen2>>> getDoctorTitles();

    /***
     * 直播评价分页
     * @param liveId 直播id
     */
    @GET("live/comment/page")
    @NotNull
    Observable<BaseEntity<BaseListBeen<CommentBeen>>> getCommentPage(@Query("liveId") @NotNull String liveId,
                                                                     @Query("current") int current,
                                                                     @Query("size") int size);

    /***
     * 已报名直播分页
     * @param current 页码
     * @param pageType 分页类型
     * @param size 每页条数
     */
    @GET("live/core/cli-page/enrol")
    @NotNull
    Observable<BaseEntity<BaseListBeen<OnlineLiveBeen>>> getEnrolledPage(@Query("current") int current,
                                                                         @Query("pageType") int pageType,
                                                                         @Query("size") int size);

    /***
     * 获取最新提醒信息
     */
    @GET("live/core/cli/online/remind")
    @NotNull
    Observable<BaseEntity<RemindBeen>> getOnlineRemind();

    /***
     * 读取直播观看时长
     * @param liveId 直播间id
     */
    @GET("live/enrol/live-duration")
    @NotNull
    Observable<BaseEntity<String>> getLiveDuration(@Query("liveId") @NotNull String liveId);

    /***
     * 回放详情页
     * @param id 回放id
     */
    @GET("live/replay/info")
    @NotNull
    Observable<BaseEntity<ReplayDetailsBeen>> getReplayDetails(@Query("id") @NotNull String id);

    /***
     * 申请直播权限
     */
    @GET("live/core/live-power")
    @NotNull
    Observable<BaseEntity<Boolean>> checkLivePower();

    /***
     * 首页+更多
     */
    @GET("live/core/cli/online/home")
    @NotNull
    Observable<BaseEntity<OnlineAllBeen>> getOnlineHome();

    /***
     * 获取相关直播
     * @param liveId 直播id
     */
    @GET("live/core/recommend/{liveId}")
    @NotNull
    Observable<BaseEntity<OnlineAllBeen>> getRecommendedLive(@Path("liveId") @NotNull String liveId);

    /***
     * 点播分类
     */
    @GET("live/replay-type/all")
    @NotNull
    Observable<BaseEntity<List<ReplayTypeBeen>>> getReplayTypes();

    /***
     * 课堂报名状态
     * @param liveId 直播id
     */
    @POST("live/enrol/sign/{liveId}")
    @NotNull
    Observable<BaseEntity<String>> signInLive(@Path("liveId") @NotNull String liveId);

    /***
     * 更新课堂报名状态
     * @param liveId 直播id
     */
    @PUT("live/enrol/sign/{liveId}")
    @NotNull
    Observable<BaseEntity<BooleanResultBeen>> updateSignInStatus(@Path("liveId") @NotNull String liveId);

    /***
     * 获取所有章节
     * @param liveId 直播间id
     */
    @GET("live/chapter/all/{liveId}")
    @NotNull
    Observable<BaseEntity<List<CatalogDataBeen>>> getChapterCatalog(@Path("liveId") @NotNull String liveId);

    /***
     * 开始学习或继续学习
     * @param liveId 直播间id
     */
    @POST("live/study/{liveId}")
    @NotNull
    Observable<BaseEntity<Boolean>> startStudy(@Path("liveId") @NotNull String liveId);


    /***
     * 提交评价
     */
    @POST("live/comment")
    @NotNull
    Observable<BaseEntity<Boolean>> postComment(@Body @NotNull RQCommentParamsBeen params);

    /***
     * 判断是否允许参加考试
     * @param examId 考试id
     * @param groupCode 考试组码
     */
    @GET("exam/examination/exam-judge")
    @NotNull
    Observable<BaseEntity<AllowExamBeen>> checkExamAllowed(@Query("examId") @NotNull String examId,
                                                           @Query("groupCode") @NotNull String groupCode);

    /***
     * 考试列表分页
     */
    @GET("exam/examination/cli-exam")
    @NotNull
    Observable<BaseEntity<BaseListBeen<ExamPaperBeen>>> getExamPapers(@Query("columnId") int columnId,
                                                                      @Query("current") int current,
                                                                      @Query("size") int size,
                                                                      @Query("appVersion") @NotNull String appVersion);

    /***
     * 搜索
     * @param current 页码
     * @param word 关键字
     * @param size 每页条数
     */
    @GET("live/core/cli-page/search")
    @NotNull
    Observable<BaseEntity<LiveListBeen<OnlineLiveBeen>>> searchLives(@Query("current") int current,
                                                                     @Query("word") @Nullable String word,
                                                                     @Query("rmSize") int rmSize,
                                                                     @Query("size") int size);

    /***
     * 课堂报名状态
     * @param params 表单实体
     */
    @POST("live/enrol/sign/v2")
    @NotNull
    Observable<BaseEntity<BooleanResultBeen>> signInLiveV2(@Body @NotNull LiveInfoParams params);

    /***
     * 获取考试报告页详情
     * @param groupCode 考试编码
     * @param examId 考试id
     */
    @GET("exam/report/exam-info")
    @NotNull
    Observable<BaseEntity<SubmitAnswerResultBeen>> getExamReport(@Query("groupCode") @NotNull String groupCode,
                                                                 @Query("examId") @NotNull String examId);

    final class DefaultImpls {

    }

}
