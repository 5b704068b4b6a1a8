/*
 * Declares the app's server endpoints as Retrofit method signatures, grouped by area: login and
 * registration, user profile, social posts and follows, Q&A, resource catalogues and their
 * details, full-text search, calculator-tool records, exams and certificates, the exchange shop,
 * groups, experts and hospitals, live rooms, feedback, favourites, likes and comments, and face
 * checks. A Retrofit proxy builds each request from the annotations and resolves the relative path
 * against its base URL. It returns a cold RxJava Observable that performs the call only when
 * subscribed, and again on each new subscription. Most responses decode into BaseEntity, with
 * BaseListBeen wrapping the paged lists driven by the current and size query pair, while two
 * search calls and the file download hand back the raw ResponseBody. The nested DefaultImpls holds
 * static helpers that fill in default argument values from a bit mask before delegating to the
 * matching interface method.
 */
package com.eldatro.riskconsult;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2;
import com.eldatro.riskconsult.entity.commont.BannerBeen;
import com.eldatro.riskconsult.entity.commont.CancellationReq;
import com.eldatro.riskconsult.entity.commont.CommentBeen;
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen;
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen;
import com.eldatro.riskconsult.entity.commont.DeparmentBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen2;
import com.eldatro.riskconsult.entity.commont.DownloadBeen;
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen;
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen;
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen;
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen;
import com.eldatro.riskconsult.entity.commont.ExpertQABeen;
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen;
import com.eldatro.riskconsult.entity.commont.FaceBeen;
import com.eldatro.riskconsult.entity.commont.FollowBeen;
import com.eldatro.riskconsult.entity.commont.GoodsDetailsBeen;
import com.eldatro.riskconsult.entity.commont.GroupBeen;
import com.eldatro.riskconsult.entity.commont.GroupDetailsBeen;
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen;
import com.eldatro.riskconsult.entity.commont.GroupMyInfoBeen;
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen;
import com.eldatro.riskconsult.entity.commont.HeadBeen;
import com.eldatro.riskconsult.entity.commont.HeartBeen;
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen;
import com.eldatro.riskconsult.entity.commont.HomeDataBeen;
import com.eldatro.riskconsult.entity.commont.HospitalBeen;
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen;
import com.eldatro.riskconsult.entity.commont.LonginBeen;
import com.eldatro.riskconsult.entity.commont.MajorBeen;
import com.eldatro.riskconsult.entity.commont.MechanismBeen;
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen;
import com.eldatro.riskconsult.entity.commont.MemberBeen;
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen;
import com.eldatro.riskconsult.entity.commont.MultipleBeen;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen;
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen;
import com.eldatro.riskconsult.entity.commont.NetScoreBeen;
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen;
import com.eldatro.riskconsult.entity.commont.NotOverConsultation;
import com.eldatro.riskconsult.entity.commont.OrderStatusBeen;
import com.eldatro.riskconsult.entity.commont.PregnancyHintBeen;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen;
import com.eldatro.riskconsult.entity.commont.RQSmallTestAnswerBeen;
import com.eldatro.riskconsult.entity.commont.RecommendBeen;
import com.eldatro.riskconsult.entity.commont.RecordBeen;
import com.eldatro.riskconsult.entity.commont.RichTextBeen;
import com.eldatro.riskconsult.entity.commont.RiskThreeTypeBeen;
import com.eldatro.riskconsult.entity.commont.RiskTwoTypeBeen;
import com.eldatro.riskconsult.entity.commont.RqRegisterEx;
import com.eldatro.riskconsult.entity.commont.ScoreBeen;
import com.eldatro.riskconsult.entity.commont.ShopAddressInfoBeen;
import com.eldatro.riskconsult.entity.commont.ShopMallBeen;
import com.eldatro.riskconsult.entity.commont.SituationBeen;
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen;
import com.eldatro.riskconsult.entity.commont.TVContentBeen;
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen;
import com.eldatro.riskconsult.entity.commont.TaskAllBeen;
import com.eldatro.riskconsult.entity.commont.TopicBeen;
import com.eldatro.riskconsult.entity.commont.UnityBeen;
import com.eldatro.riskconsult.entity.commont.UserBeen;
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen;
import com.eldatro.riskconsult.entity.commont.UserMsgBeen;
import com.eldatro.riskconsult.entity.commont.VideoPlayInfoBeen;
import com.eldatro.riskconsult.entity.commont.WebBeen;
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen;
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen;
import com.eldatro.riskconsult.entity.request.AddNoticeBeen;
import com.eldatro.riskconsult.entity.request.LearDataBeen;
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen;
import com.eldatro.riskconsult.entity.request.RQCertificateBeen;
import com.eldatro.riskconsult.entity.request.RQCodeLoginBeen;
import com.eldatro.riskconsult.entity.request.RQCovertGoodsBeen;
import com.eldatro.riskconsult.entity.request.RQGroupNoticeBeen;
import com.eldatro.riskconsult.entity.request.RQHeartBeen;
import com.eldatro.riskconsult.entity.request.RQInvitationMemeberBeen;
import com.eldatro.riskconsult.entity.request.RQLoginBeen;
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen;
import com.eldatro.riskconsult.entity.request.RQNoticeTop;
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen;
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen;
import com.eldatro.riskconsult.entity.request.RQUnityBeen;
import com.eldatro.riskconsult.entity.request.RqAnswerBeen;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqDynamicBeen;
import com.eldatro.riskconsult.entity.request.RqDynamicBody;
import com.eldatro.riskconsult.entity.request.RqModifyPwsd;
import com.eldatro.riskconsult.entity.request.RqPutQuestion;
import com.eldatro.riskconsult.entity.request.RqRegister;
import com.eldatro.riskconsult.entity.request.RqThumb;
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen;
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.CollegeSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen;
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen;
import com.eldatro.riskconsult.ui.main.entity.ExpiredBeen;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.RoomDetailsBeen;
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen;
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateBuildBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateHaveBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceResultBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CreateReportInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionNetBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportDetailsBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.NetExamDataBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.NetReviewBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQBuildCertificateBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQInvitationMemberBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQModifyFaceBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitFaceBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitSingleBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQuestionnaireAnswer;
import com.eldatro.riskconsult.ui.score.exam.entity.ScreentShoteBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen2;
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams;
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams;
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams;
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams;
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams;
import com.eldatro.riskconsult.ui.smalltools.entity.RQAPRPDABeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQCVPSBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQNBLPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams;
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * No method declares checked exceptions. With the RxJava call adapter, I/O failures and non-2xx
 * responses reach subscribers through onError as exceptions such as HttpException, so callers
 * handle failures in the subscriber rather than with try/catch. Because none of the paths starts
 * with a slash, each one is appended to the base URL's path instead of replacing it.
 */
public interface Api {
    //公共
    @FormUrlEncoded
    @POST("fest/common")
    public @NotNull Observable<BaseEntity<String>> getFestCommon(@Field("appVersion") @NotNull String appVersion);

    //登录相关
    @POST("login/phone-code")
    public @NotNull Observable<BaseEntity<LonginBeen>> loginByPhoneCode(@Body @NotNull RQCodeLoginBeen bean);

    /**
     * The RQLoginBeen is serialized into the request body by the configured converter. The result
     * decodes into the same LonginBeen type as the phone-code login above, so both login routes
     * can feed one success handler.
     */
    @POST("login/pwd")
    public @NotNull Observable<BaseEntity<LonginBeen>> loginByPassword(@Body @NotNull RQLoginBeen bean);

    /**
     * The phone number is percent-encoded into the final path segment, so characters such as '/'
     * or '?' become escaped text rather than changing the URL's structure. The returned data is
     * read as a String.
     */
    @GET("login/login-code/{phoneNumber}")
    public @NotNull Observable<BaseEntity<String>> getLoginCode(@Path("phoneNumber") @NotNull String phoneNumber);

    /**
     * Same request shape as getLoginCode, differing only in the reset-code segment, so any change
     * to how phone numbers are formatted should be applied to both.
     */
    @GET("login/reset-code/{phoneNumber}")
    public @NotNull Observable<BaseEntity<String>> getResetCode(@Path("phoneNumber") @NotNull String phoneNumber);

    /**
     * Sent as PUT with the RqModifyPwsd body. The data type is declared Object, so the converter
     * leaves the payload untyped and callers can rely only on the BaseEntity wrapper, not on a
     * typed result.
     */
    @PUT("login/pwd-code")
    public @NotNull Observable<BaseEntity<Object>> modifyPassword(@Body @NotNull RqModifyPwsd bean);

    //注册相关
    @GET("user/register/register-code/{phoneNumber}")
    public @NotNull Observable<BaseEntity<String>> getRegisterCode(@Path("phoneNumber") @NotNull String phoneNumber);

    @POST("user/register/base/{register-code}")
    public @NotNull Observable<BaseEntity<Boolean>> registerBase(@Path("register-code") @NotNull String registerCode,
                                                                 @Body @NotNull RqRegister bean);

    /**
     * Takes no arguments, so every subscription issues an identical GET. The HeadBeen result is
     * independent of the registration body.
     */
    @GET("user/extra/default-header")
    public @NotNull Observable<BaseEntity<HeadBeen>> getDefaultHeader();

    /**
     * Requests a code by phone number, with the same path-segment encoding as the login and reset
     * code calls, but under the user/register module rather than login.
     */
    @GET("user/register/cancellation-code/{phoneNumber}")
    public @NotNull Observable<BaseEntity<String>> getCancellationCode(@Path("phoneNumber") @NotNull String phoneNumber);

    /**
     * The account cancellation itself is a POST of CancellationReq. It reports its outcome as a
     * Boolean, which a converter can leave null when data is absent, so unboxing without a check
     * can throw.
     */
    @POST("user/register/cancellation")
    public @NotNull Observable<BaseEntity<Boolean>> cancelRegistration(@Body @NotNull CancellationReq bean);

    //用户信息相关
    @GET("user-basic/v2")
    public @NotNull Observable<BaseEntity<UserBeen>> getUserV2();

    /**
     * Reads the same UserBeen type as getUserV2 from a different path. Any change to UserBeen
     * therefore affects how both responses are decoded.
     */
    @GET("user-basic")
    public @NotNull Observable<BaseEntity<UserBeen>> getUserBasic();

    /**
     * Reuses UserBeen, the type both getters decode, as the PUT body, so an object obtained from
     * getUserBasic can be edited and sent back without converting it.
     */
    @PUT("user-basic/info")
    public @NotNull Observable<BaseEntity<Boolean>> updateUserInfo(@Body @NotNull UserBeen bean);

    /**
     * Reading and writing the extra registration data share the user/extra path and the
     * RqRegisterEx type, split only by GET here and POST in submitExtraRegister.
     */
    @GET("user/extra")
    public @NotNull Observable<BaseEntity<RqRegisterEx>> getExtraRegister();

    @POST("user/extra")
    public @NotNull Observable<BaseEntity<Boolean>> submitExtraRegister(@Body @NotNull RqRegisterEx bean);

    /**
     * A DELETE with no parameters: Retrofit sends no body, and the untyped Object payload carries
     * no result beyond the wrapper.
     */
    @DELETE("user-state")
    public @NotNull Observable<BaseEntity<Object>> deleteUserState();

    /**
     * The coin figure arrives as a String, so callers that need arithmetic must parse it and cope
     * with null or non-numeric text themselves.
     */
    @GET("coin/today")
    public @NotNull Observable<BaseEntity<String>> getCoinToday();

    /**
     * Both paging values are primitive ints, so they are always written to the query, for example
     * ?current=1&size=20. Nullable values elsewhere are dropped instead.
     */
    @GET("user-basic/active-code-use-user")
    public @NotNull Observable<BaseEntity<BaseListBeen<FollowBeen>>> listActiveCodeUsers(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * When targetUserId is null, Retrofit omits that query parameter entirely and the request
     * becomes a bare GET of user-basic/homepage.
     */
    @GET("user-basic/homepage")
    public @NotNull Observable<BaseEntity<UserHomePageBeen>> getUserHomePage(@Query("targetUserId") @Nullable String targetUserId);

    @GET("user/face")
    public @NotNull Observable<BaseEntity<FaceBeen>> getFace();

    /**
     * The ints are written with their plain decimal form, so month 3 produces the segment 3, not
     * 03. The map is a LinkedHashMap, so callers iterate in the order the converter inserted the
     * keys rather than a hashed order.
     */
    @GET("task/user-coin-record/history/{year}/{month}")
    public @NotNull Observable<BaseEntity<LinkedHashMap<String, NetScoreBeen>>> getCoinHistory(
            @Path("year") int year,
            @Path("month") int month);

    /**
     * Distinct from getCoinToday despite the similar name: this one reads
     * task/user-coin-record/today and decodes a structured TaskAllBeen instead of a String.
     */
    @GET("task/user-coin-record/today")
    public @NotNull Observable<BaseEntity<TaskAllBeen>> getTodayCoin();

    //soc模块---动态模块、用户间交互模块
    @POST("soc/talk-content")
    public @NotNull Observable<BaseEntity<Object>> publishDynamic(@Body @NotNull RqDynamicBeen bean);

    /**
     * The talkId fills a single path segment. The DynamicBeen returned is the same element type
     * that pageDynamics lists, so one binding works for both a detail view and a list view.
     */
    @GET("soc/talk-content/info/{talkId}")
    public @NotNull Observable<BaseEntity<DynamicBeen>> getDynamicInfo(
            @Path("talkId") @NotNull String talkId);

    /**
     * A null targetUserId drops the filter from the query, so this one method serves both a
     * per-user page and an unfiltered page; current and size are always sent.
     */
    @GET("soc/talk-content/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<DynamicBeen>>> pageDynamics(
            @Query("targetUserId") @Nullable String targetUserId,
            @Query("current") int current,
            @Query("size") int size);

    //关注模块
    @POST("soc/user-focus/{userId}")
    public @NotNull Observable<BaseEntity<Object>> followUser(@Path("userId") @Nullable String userId);

    /**
     * Following and unfollowing share the path soc/user-focus/{userId} and differ only in POST
     * versus DELETE, so a change to one path must be mirrored in the other.
     */
    @DELETE("soc/user-focus/{userId}")
    public @NotNull Observable<BaseEntity<Object>> unfollowUser(@Path("userId") @Nullable String userId);

    /**
     * The followed-users page and the fans page both decode into BaseListBeen<FollowBeen>, the
     * same element type as listActiveCodeUsers.
     */
    @GET("soc/user-focus/target-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<FollowBeen>>> pageFollowTargets(@Query("current") int current,
                                                                                       @Query("size") int size);

    @GET("soc/user-focus/fans-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<FollowBeen>>> pageFans(@Query("current") int current,
                                                                               @Query("size") int size);

    /**
     * Counts arrive as Strings. A null userId removes the query parameter, so the same call can
     * ask about the current session or about a named user.
     */
    @GET("soc/user-focus/focus-count")
    public @NotNull Observable<BaseEntity<String>> getFocusCount(@Query("userId") @Nullable String userId);

    @GET("soc/user-focus/fans-count")
    public @NotNull Observable<BaseEntity<String>> getFansCount(@Query("userId") @Nullable String userId);

    //点赞--对动态的操作
    @POST("soc/talk-thumb/thumb/{talkId}")
    public @NotNull Observable<BaseEntity<Object>> thumbTalk(
            @Path("talkId") @NotNull String talkId);

    /**
     * Mirrors thumbTalk on the same path with DELETE. Both return an untyped Object payload, so
     * success is judged from the wrapper alone.
     */
    @DELETE("soc/talk-thumb/thumb/{talkId}")
    public @NotNull Observable<BaseEntity<Object>> cancelTalkThumb(@Path("talkId") @NotNull String talkId);

    /**
     * Unlike the String counts nearby, this count decodes as a boxed Integer. It may be null if
     * the data field is absent, so auto-unboxing it without a check can throw
     * NullPointerException.
     */
    @GET("soc/talk-thumb/thumb-count")
    public @NotNull Observable<BaseEntity<Integer>> getThumbCount(@Query("userId") @Nullable String userId);

    /**
     * Comments and replies post the same RqDynamicBody type to different paths, so the path alone,
     * not the body class, decides which one is created.
     */
    @POST("soc/talk/comment")
    public @NotNull Observable<BaseEntity<Object>> commentDynamic(@Body @NotNull RqDynamicBody bean);

    @POST("soc/talk/replay")
    public @NotNull Observable<BaseEntity<Object>> replyDynamic(@Body @NotNull RqDynamicBody bean);

    /**
     * Deletion lives under soc/talk/{id}, a different prefix from the soc/talk-content path used
     * to publish, so the two paths are maintained independently.
     */
    @DELETE("soc/talk/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteDynamic(@Path("id") @NotNull String id);

    @GET("soc/talk-content/counts")
    public @NotNull Observable<BaseEntity<String>> getDynamicCounts(@Query("userId") @Nullable String userId);

    /**
     * Spells out the fully qualified AnswerBeen from entity.commont because the simple name
     * AnswerBeen in this file is imported from the qa package. Swapping them would change which
     * fields the converter fills.
     */
    @GET("soc/talk/comment/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<com.eldatro.riskconsult.entity.commont.AnswerBeen>>> pageDynamicComments(
            @Query("talkId") @NotNull String talkId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The home banners take the terminal type as an int while the screen banners take a String.
     * Both become path text, so 2 and "2" yield the same URL segment.
     */
    @GET("sys/uaed/home/{terminalType}")
    public @NotNull Observable<BaseEntity<List<BannerBeen>>> listHomeBanners(@Path("terminalType") int terminalType);

    @GET("sys/uaed/screen/{terminalType}")
    public @NotNull Observable<BaseEntity<List<BannerBeen>>> listScreenBanners(@Path("terminalType") @NotNull String terminalType);

    /**
     * Here the terminal type is a query parameter rather than a path segment as in the banner
     * calls, so it appears as ?terminalType=2.
     */
    @GET("res/index/home-page")
    public @NotNull Observable<BaseEntity<HomeDataBeen>> getHomePage(
            @Query("terminalType") int terminalType);

    /**
     * The path has no module prefix. The response decodes into ExpiredBeen, not the HomeDataBeen
     * used by getHomePage.
     */
    @GET("homepage")
    public @NotNull Observable<BaseEntity<ExpiredBeen>> getExpired();

    @GET("res/index/home/push-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExpertReleaseBeen>>> pageHomePush(@Query("userId") @Nullable String userId,
                                                                                          @Query("current") int current,
                                                                                          @Query("size") int size);

    /**
     * Returns the whole type list in one response without paging, unlike the question pages that
     * follow.
     */
    @GET("qa/question-type")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listQuestionTypes();

    /**
     * Every filter is nullable and is dropped when null. With descCode, typeId and title all null,
     * current 1 and size 20, the query is just ?current=1&size=20; with descCode 1 it becomes
     * ?descCode=1&current=1&size=20, since Retrofit adds parameters in declaration order.
     */
    @GET("qa/question/client-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<QAContentBeen>>> pageClientQuestions(
            @Query("descCode") @Nullable Integer descCode,
            @Query("typeId") @Nullable String typeId,
            @Query("title") @Nullable String title,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * asExamine is a primitive int and is therefore always sent, even as 0.
     */
    @GET("qa/question/question-mine")
    public @NotNull Observable<BaseEntity<BaseListBeen<QAContentBeen>>> pageMyQuestions(@Query("asExamine") int asExamine,
                                                                                         @Query("current") int current,
                                                                                         @Query("size") int size);

    @GET("qa/question/{id}")
    public @NotNull Observable<BaseEntity<QAContentBeen>> getQuestionDetail(@Path("id") @NotNull String id);

    /**
     * pageAnswers and pageQuestionAnswers call the same qa/answer/page path but decode elements
     * into different AnswerBeen classes: the qa package here, entity.commont in the next method.
     */
    @GET("qa/answer/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<AnswerBeen>>> pageAnswers(
            @Query("questionId") @NotNull String questionId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Takes no size argument, so the query carries only questionId and current.
     */
    @GET("qa/answer/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<com.eldatro.riskconsult.entity.commont.AnswerBeen>>> pageQuestionAnswers(
            @Query("questionId") @NotNull String questionId,
            @Query("current") int current);

    /**
     * Shares qa/answer/replay/page and its four parameters with pageAnswerReplyList; the two
     * differ only in whether elements decode as ReplayBeen or AnswerReplayBeen2.
     */
    @GET("qa/answer/replay/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ReplayBeen>>> pageAnswerReplies(
            @Query("questionId") @NotNull String questionId,
            @Query("answerId") @NotNull String answerId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The current user's own answers page; no user id is sent, so the request identifies the user
     * only through whatever headers the client adds.
     */
    @GET("qa/answer/answer-mine")
    public @NotNull Observable<BaseEntity<BaseListBeen<MyAnswerBeen>>> pageMyAnswers(@Query("current") int current,
                                                                                       @Query("size") int size);

    @GET("qa/answer/replay/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> pageAnswerReplyList(@Query("questionId") @NotNull String questionId,
                                                                                                   @Query("answerId") @NotNull String answerId,
                                                                                                   @Query("current") int current,
                                                                                                   @Query("size") int size);

    /**
     * A null userId drops the filter; current and size always appear in the query.
     */
    @GET("qa/question/home/qa")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExpertQABeen>>> listHomeQA(
            @Query("userId") @Nullable String userId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * pageHomeExpertQuestions and pageHomeExpertReplies send identical requests to exp-page and
     * decode the same response into MeetProfessorHomeHeadPageBeen or RespondBeen respectively.
     */
    @GET("qa/question/home/exp-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>> pageHomeExpertQuestions(
            @Query("expertId") @NotNull String expertId,
            @Query("typeCode") int typeCode,
            @Query("current") int current,
            @Query("size") int size);

    @GET("qa/question/home/exp-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RespondBeen>>> pageHomeExpertReplies(@Query("expertId") @NotNull String expertId,
                                                                                              @Query("typeCode") int typeCode,
                                                                                              @Query("current") int current,
                                                                                              @Query("size") int size);

    /**
     * The exp-own-page pair, here and in pageHomeOwnQuestions, omits expertId and otherwise
     * mirrors the exp-page pair, again differing only in element type.
     */
    @GET("qa/question/home/exp-own-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RespondBeen>>> pageHomeOwnReplies(@Query("typeCode") int typeCode,
                                                                                           @Query("current") int current,
                                                                                           @Query("size") int size);

    @GET("qa/question/home/exp-own-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>> pageHomeOwnQuestions(@Query("typeCode") int typeCode,
                                                                                                                @Query("current") int current,
                                                                                                                @Query("size") int size);

    /**
     * skip and skipHomeQuestion issue the same PUT to qa/question/home/skip/{id}; only the
     * declared data type differs, Object here and Boolean below.
     */
    @PUT("qa/question/home/skip/{id}")
    public @NotNull Observable<BaseEntity<Object>> skip(@Path("id") @NotNull String id);

    @PUT("qa/question/home/skip/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> skipHomeQuestion(@Path("id") @NotNull String id);

    /**
     * The question is created from the RqPutQuestion body. The untyped Object result means no new
     * id is exposed to the caller through a typed field.
     */
    @POST("qa/question")
    public @NotNull Observable<BaseEntity<Object>> putQuestion(@Body @NotNull RqPutQuestion bean);

    /**
     * replyAnswer and replyAnswerFlag post the same RqAnswerBeen to the same path and differ only
     * in reading data as Object or as Boolean.
     */
    @POST("qa/answer/replay")
    public @NotNull Observable<BaseEntity<Object>> replyAnswer(@Body @NotNull RqAnswerBeen bean);

    @POST("qa/answer/replay")
    public @NotNull Observable<BaseEntity<Boolean>> replyAnswerFlag(@Body @NotNull RqAnswerBeen bean);

    /**
     * Uses the same RqAnswerBeen body as the reply calls; the comment versus replay path segment
     * decides what the server records.
     */
    @POST("qa/answer/comment")
    public @NotNull Observable<BaseEntity<Boolean>> commentAnswer(@Body @NotNull RqAnswerBeen bean);

    /**
     * DELETE of a single answer by id, reporting the outcome as a Boolean.
     */
    @DELETE("qa/answer/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteAnswer(@Path("id") @NotNull String id);

    /**
     * Likes and unlikes an answer on one path, with POST to add and DELETE to remove.
     */
    @POST("qa/answer/thumb/{id}")
    public @NotNull Observable<BaseEntity<Object>> thumbAnswer(@Path("id") @NotNull String id);

    @DELETE("qa/answer/thumb/{id}")
    public @NotNull Observable<BaseEntity<Object>> cancelAnswerThumb(@Path("id") @NotNull String id);

    /**
     * The risk-type tree is keyed by a String parentId, while several other type trees below take
     * a long. Callers must pass the id in the form each method declares.
     */
    @GET("res/risk-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listRiskTypes(@Path("parentId") @NotNull String parentId);

    /**
     * Same tree shape as listRiskTypes but under res/fda, again with a String parentId.
     */
    @GET("res/fda/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listFdaTypes(@Path("parentId") @NotNull String parentId);

    /**
     * riskType, fdaClass and fdaType are each dropped when null, so passing all three as null
     * yields an unfiltered page of RiskThreeTypeBeen.
     */
    @GET("res/risk/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RiskThreeTypeBeen>>> pageRiskInfo(
            @Query("riskType") @Nullable String riskType,
            @Query("fdaClass") @Nullable String fdaClass,
            @Query("fdaType") @Nullable String fdaType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * A parameterless Boolean check. The caller gets only the flag, with no detail on why it is
     * false.
     */
    @GET("res/risk-type/check-power")
    public @NotNull Observable<BaseEntity<Boolean>> checkRiskTypePower();

    /**
     * The literal segment 2 sits before the parent id. A long is written in decimal, so parentId
     * 12 requests res/risk-type/2/12.
     */
    @GET("res/risk-type/2/{parentId}")
    public @NotNull Observable<BaseEntity<List<RiskTwoTypeBeen>>> listRiskTwoTypes(@Path("parentId") long parentId);

    /**
     * The long parentId becomes decimal text in the path. The result shares MultipleTypeBeen with
     * the other type trees, so one tree adapter can render any of them.
     */
    @GET("res/drug-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listDrugTypes(@Path("parentId") long parentId);

    /**
     * A null drugType removes the filter. Elements decode into MultipleBeen, the same element type
     * as the hint, guide, medical, center, point, lecture and progress pages.
     */
    @GET("res/drug/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageDrugs(
            @Query("drugType") @Nullable String drugType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The hint type list, fetched with a long parent id, feeds the hintType filter of pageHints.
     */
    @GET("res/hint-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listHintTypes(@Path("parentId") long parentId);

    @GET("res/hint/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageHints(
            @Query("hintType") @Nullable String hintType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/health-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listHealthTypes(@Path("parentId") @NotNull String parentId);

    /**
     * Health pages decode into RiskThreeTypeBeen like the risk and normal pages, not into
     * MultipleBeen like most other resource pages.
     */
    @GET("res/health/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RiskThreeTypeBeen>>> pageHealth(
            @Query("healthType") @Nullable String healthType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/guide-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listGuideTypes(@Path("parentId") long parentId);

    @GET("res/guide/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageGuides(
            @Query("guideType") @Nullable String guideType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/medical-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listMedicalTypes(@Path("parentId") long parentId);

    @GET("res/medical/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageMedical(
            @Query("medicalType") @Nullable String medicalType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The center page filters on centerType, dropped when null, and returns MultipleBeen elements.
     */
    @GET("res/center/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageCenters(
            @Query("centerType") @Nullable String centerType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/point-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listPointTypes(@Path("parentId") long parentId);

    @GET("res/point/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pagePoints(
            @Query("pointType") @Nullable String pointType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/lecture-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listLectureTypes(@Path("parentId") long parentId);

    /**
     * Unlike its siblings, which name the filter after the resource (drugType, guideType), the
     * lecture page filters on a parameter called typeId.
     */
    @GET("res/lecture/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageLectures(
            @Query("typeId") @Nullable String typeId,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/progress-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listProgressTypes(@Path("parentId") long parentId);

    @GET("res/progress/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageProgress(
            @Query("progressType") @Nullable String progressType,
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/pregnancy-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listPregnancyTypes(@Path("parentId") long parentId);

    /**
     * The pregnancy page follows the shared pattern, with a null pregnancyType removed from the
     * query.
     */
    @GET("res/pregnancy/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pagePregnancy(
            @Query("pregnancyType") @Nullable String pregnancyType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Returns rich text for one pregnancy entry, in the same RichTextBeen form as the other detail
     * endpoints further down.
     */
    @GET("res/pregnancy/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getPregnancyDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/normal-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listNormalTypes(@Path("parentId") @NotNull String parentId);

    /**
     * The normal page returns RiskThreeTypeBeen elements, and its type tree takes a String parent
     * id, matching the risk and health groups.
     */
    @GET("res/normal/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RiskThreeTypeBeen>>> pageNormal(
            @Query("normalType") @Nullable String normalType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The current user's submissions, paged with the same current/size pair as the other lists.
     */
    @GET("sys/submit/page-of-mine")
    public @NotNull Observable<BaseEntity<BaseListBeen<RecordBeen>>> pageMySubmits(@Query("current") int current,
                                                                                     @Query("size") int size);

    /**
     * System messages are paged in SystemMsgBeen form; no read state is sent with the request.
     */
    @GET("sys/push/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SystemMsgBeen>>> pageSystemMessages(@Query("current") int current,
                                                                                             @Query("size") int size);

    /**
     * Posts a LearDataBeen under the exam module and reports success as a Boolean.
     */
    @POST("exam/data/study")
    public @NotNull Observable<BaseEntity<Boolean>> submitStudyData(@Body @NotNull LearDataBeen bean);

    /**
     * Shares tool/recommend/art with listRecommendArticles. This variant adds a nullable type,
     * which disappears from the query when null, making the two requests identical in that case.
     */
    @GET("tool/recommend/art")
    public @NotNull Observable<BaseEntity<List<SmallToolsArticleBeen>>> listToolArticles(
            @Query("toolId") @NotNull String toolId,
            @Query("type") @Nullable String type);

    /**
     * Returns the raw ResponseBody, so no converter runs and the caller must parse the bytes and
     * close the body. The keyword is escaped into one path segment.
     */
    @GET("res/es/search/article/{keyword}")
    public @NotNull Observable<ResponseBody> searchArticle(@Path("keyword") @Nullable String keyword);

    //es模块
    @GET("res/es/search/all")
    public @NotNull Observable<ResponseBody> searchAll(@Query("keyWord") @NotNull String keyWord,
                                                       @Query("version") int version);

    /**
     * The college search has no asDown parameter. Keywords that are null drop out of the query,
     * leaving only current and size.
     */
    @GET("res/es/search/college")
    public @NotNull Observable<BaseEntity<BaseListBeen<CollegeSearchBeen>>> searchCollege(
            @Query("keyWords") @Nullable String keyWords,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * asDown is a boxed Integer: null removes it from the query, while 0 is sent as asDown=0, so
     * null and 0 are distinct requests.
     */
    @GET("res/es/search/expert")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExpertSearchBeen>>> searchExpert(
            @Query("keyWords") @Nullable String keyWords,
            @Query("current") int current,
            @Query("size") int size,
            @Query("asDown") @Nullable Integer asDown);

    /**
     * Same four-parameter search shape as searchExpert, returning VideoSearchBeen elements;
     * DefaultImpls supplies size 20 and a null asDown for it.
     */
    @GET("res/es/search/tv")
    public @NotNull Observable<BaseEntity<BaseListBeen<VideoSearchBeen>>> searchTv(@Query("keyWords") @Nullable String keyWords,
                                                                                     @Query("current") int current,
                                                                                     @Query("size") int size,
                                                                                     @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/live")
    public @NotNull Observable<BaseEntity<BaseListBeen<LiveSearchBeen>>> searchLive(@Query("keyWords") @Nullable String keyWords,
                                                                                      @Query("current") int current,
                                                                                      @Query("size") int size,
                                                                                      @Query("asDown") @Nullable Integer asDown);

    /**
     * The data-center search and most topic searches below share DataSearchBeen as their element
     * type, so one result adapter fits all of them.
     */
    @GET("res/es/search/center")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchDataCenter(
            @Query("keyWords") @Nullable String keyWords,
            @Query("current") int current,
            @Query("size") int size,
            @Query("asDown") @Nullable Integer asDown);

    /**
     * The risk search has its own element type, RiskInformationSearchBeen, unlike the
     * DataSearchBeen-based topic searches.
     */
    @GET("res/es/search/risk")
    public @NotNull Observable<BaseEntity<BaseListBeen<RiskInformationSearchBeen>>> searchRisk(
            @Query("keyWords") @Nullable String keyWords,
            @Query("current") int current,
            @Query("size") int size,
            @Query("asDown") @Nullable Integer asDown);

    /**
     * Searching hospitals returns MechanismSearchBeen elements, with the same nullable keyWords
     * and asDown handling as the other searches.
     */
    @GET("res/es/search/hospital")
    public @NotNull Observable<BaseEntity<BaseListBeen<MechanismSearchBeen>>> searchHospital(
            @Query("keyWords") @Nullable String keyWords,
            @Query("current") int current,
            @Query("size") int size,
            @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/hint")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchHint(@Query("keyWords") @Nullable String keyWords,
                                                                                      @Query("current") int current,
                                                                                      @Query("size") int size,
                                                                                      @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/health")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchHealth(@Query("keyWords") @Nullable String keyWords,
                                                                                        @Query("current") int current,
                                                                                        @Query("size") int size,
                                                                                        @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/guide")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchGuide(@Query("keyWords") @Nullable String keyWords,
                                                                                       @Query("current") int current,
                                                                                       @Query("size") int size,
                                                                                       @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/medical")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchMedical(@Query("keyWords") @Nullable String keyWords,
                                                                                         @Query("current") int current,
                                                                                         @Query("size") int size,
                                                                                         @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/point")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchPoint(@Query("keyWords") @Nullable String keyWords,
                                                                                       @Query("current") int current,
                                                                                       @Query("size") int size,
                                                                                       @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/lecture")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchLecture(@Query("keyWords") @Nullable String keyWords,
                                                                                         @Query("current") int current,
                                                                                         @Query("size") int size,
                                                                                         @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/progress")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchProgress(@Query("keyWords") @Nullable String keyWords,
                                                                                          @Query("current") int current,
                                                                                          @Query("size") int size,
                                                                                          @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/drug")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchDrug(@Query("keyWords") @Nullable String keyWords,
                                                                                      @Query("current") int current,
                                                                                      @Query("size") int size,
                                                                                      @Query("asDown") @Nullable Integer asDown);

    /**
     * The test search shares the topic pattern; its results open via getTestDetail, which reads
     * res/test/{indexId}.
     */
    @GET("res/es/search/test")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchTest(@Query("keyWords") @Nullable String keyWords,
                                                                                      @Query("current") int current,
                                                                                      @Query("size") int size,
                                                                                      @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/normal")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchNormal(@Query("keyWords") @Nullable String keyWords,
                                                                                        @Query("current") int current,
                                                                                        @Query("size") int size,
                                                                                        @Query("asDown") @Nullable Integer asDown);

    @GET("res/es/search/pregnancy")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataSearchBeen>>> searchPregnancy(@Query("keyWords") @Nullable String keyWords,
                                                                                           @Query("current") int current,
                                                                                           @Query("size") int size,
                                                                                           @Query("asDown") @Nullable Integer asDown);

    /**
     * The keyword is escaped into a path segment, and the whole result arrives as a List rather
     * than a BaseListBeen page.
     */
    @GET("res/es/search/down_all/{keyword}")
    public @NotNull Observable<BaseEntity<List<DownloadBeen>>> searchAllDownloads(@Path("keyword") @NotNull String keyword);

    @GET
    @Streaming
    public @NotNull Observable<ResponseBody> downloadFile(@Header("Range") @NotNull String range,
                                                          @Url @NotNull String url);

    /**
     * Records of past downloads, paged under the exg module rather than res.
     */
    @GET("exg/article/down-record/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<DownloadRecordBeen>>> pageDownloadRecords(@Query("current") int current,
                                                                                                   @Query("size") int size);

    /**
     * The device type fills the final path segment. getLastAppVersionDefault substitutes 1 for it
     * when bit 1 of the mask is set.
     */
    @GET("sys/app-version/last/{deviceType}")
    public @NotNull Observable<BaseEntity<UpdateInfo>> getLastAppVersion(@Path("deviceType") int deviceType);

    //工具模块
    @POST("tool/eye")
    public @NotNull Observable<BaseEntity<Boolean>> submitEye(@Body @NotNull EyeParams bean);

    /**
     * Eye records are listed back as the same EyeParams type that submitEye posts, so a saved
     * entry round-trips through one class; several tools below instead list a separate history
     * type.
     */
    @GET("tool/eye/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<EyeParams>>> listEye(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/intestine")
    public @NotNull Observable<BaseEntity<Boolean>> submitIntestine(@Body @NotNull IntestinesParams bean);

    /**
     * Intestine, intergrowth, kidney, pancreas, NT, bones and cerebellum follow the same
     * round-trip pattern, posting and listing one params class each.
     */
    @GET("tool/intestine/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<IntestinesParams>>> listIntestines(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/intergrowth")
    public @NotNull Observable<BaseEntity<Boolean>> submitIntergrowth(@Body @NotNull FGAFWECParamsBeen bean);

    @GET("tool/intergrowth/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<FGAFWECParamsBeen>>> listIntergrowth(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/callosity")
    public @NotNull Observable<BaseEntity<Boolean>> submitCallosum(@Body @NotNull CallosumParamsBeen bean);

    /**
     * The corpus callosum tool posts CallosumParamsBeen but lists CallosumHistoryBeen, so a saved
     * record is not read back in the class it was posted as.
     */
    @GET("tool/callosity/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<CallosumHistoryBeen>>> listCallosum(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/kidney")
    public @NotNull Observable<BaseEntity<Boolean>> submitKidney(@Body @NotNull KidneyParams bean);

    @GET("tool/kidney/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<KidneyParams>>> listKidney(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/pancreas")
    public @NotNull Observable<BaseEntity<Boolean>> submitPancreas(@Body @NotNull PancreasParams bean);

    @GET("tool/pancreas/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<PancreasParams>>> listPancreas(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/nt")
    public @NotNull Observable<BaseEntity<Boolean>> submitNt(@Body @NotNull NewNTParams bean);

    @GET("tool/nt/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<NewNTParams>>> listNt(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * This path begins with tools/ rather than tool/. crl and nt are Strings placed verbatim into
     * two path segments, so a value such as 45.5 is sent exactly as written, and the result comes
     * back as text.
     */
    @GET("tools/nt/{crl}/{nt}")
    public @NotNull Observable<BaseEntity<String>> getNtResult(
            @Path("crl") @NotNull String crl,
            @Path("nt") @NotNull String nt);

    /**
     * Renal pelvis input goes in as RQAPRPDABeen and history comes back as APRPDHistoryBeen,
     * another tool with split submit and history types.
     */
    @POST("tool/renal-pelvis")
    public @NotNull Observable<BaseEntity<Boolean>> submitRenalPelvis(@Body @NotNull RQAPRPDABeen bean);

    @GET("tool/renal-pelvis/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<APRPDHistoryBeen>>> listRenalPelvis(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The fetus-vessel tool likewise posts RQCVPSBeen and lists CVPSHistoryBeen.
     */
    @POST("tool/fetus-vessel")
    public @NotNull Observable<BaseEntity<Boolean>> submitFetusVessel(@Body @NotNull RQCVPSBeen bean);

    @GET("tool/fetus-vessel/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<CVPSHistoryBeen>>> listFetusVessel(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/nasal")
    public @NotNull Observable<BaseEntity<Boolean>> submitNasal(@Body @NotNull RQNBLPointBeen bean);

    /**
     * The nasal history uses the same list path shape as the other tools; only the name says page
     * instead of list.
     */
    @GET("tool/nasal/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<NBLHistoryBeen>>> pageNasalHistory(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Pulse submissions use RQPIPointBeen. The listing below filters by toolId, unlike the other
     * tool lists.
     */
    @POST("tool/pulse")
    public @NotNull Observable<BaseEntity<Boolean>> submitPulse(@Body @NotNull RQPIPointBeen bean);

    @GET("tool/recommend/art")
    public @NotNull Observable<BaseEntity<List<SmallToolsArticleBeen>>> listRecommendArticles(@Query("toolId") @NotNull String toolId);

    /**
     * toolId is required here, so one pulse-list endpoint serves several tools distinguished only
     * by that query value.
     */
    @GET("tool/pulse/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<ToolSpulseBeen>>> listPulse(
            @Query("toolId") @NotNull String toolId,
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/bones")
    public @NotNull Observable<BaseEntity<Boolean>> submitBones(@Body @NotNull SkeletonParams bean);

    @GET("tool/bones/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<SkeletonParams>>> listBones(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/cerebellum")
    public @NotNull Observable<BaseEntity<Boolean>> submitCerebellum(@Body @NotNull TCDParams bean);

    @GET("tool/cerebellum/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<TCDParams>>> listCerebellum(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The umbilical and brain pulse tools share UAPIParamsBeen for submit and UAPIHistoryBeen for
     * history; only the path tells them apart.
     */
    @POST("tool/umbilical-pulse")
    public @NotNull Observable<BaseEntity<Boolean>> submitUmbilicalPulse(@Body @NotNull UAPIParamsBeen bean);

    @GET("tool/umbilical-pulse/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<UAPIHistoryBeen>>> listUmbilicalPulse(
            @Query("current") int current,
            @Query("size") int size);

    @POST("tool/brain-pulse")
    public @NotNull Observable<BaseEntity<Boolean>> submitBrainPulse(@Body @NotNull UAPIParamsBeen bean);

    @GET("tool/brain-pulse/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<UAPIHistoryBeen>>> listBrainPulse(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The uterus pulse tool posts UTAPIResultBeen and lists UTAPIHistoryBeen.
     */
    @POST("tool/uterus-pulse")
    public @NotNull Observable<BaseEntity<Boolean>> submitUterusPulse(@Body @NotNull UTAPIResultBeen bean);

    @GET("tool/uterus-pulse/list")
    public @NotNull Observable<BaseEntity<BaseListBeen<UTAPIHistoryBeen>>> listUterusPulse(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The nasal reference list takes its type as a query parameter, while listPulseAll puts its
     * type in the path, even though both return RQPIPointBeen lists.
     */
    @GET("tool/nasal/all")
    public @NotNull Observable<BaseEntity<List<RQPIPointBeen>>> listNasalAll(@Query("type") int type);

    @GET("tool/pulse/all/{type}")
    public @NotNull Observable<BaseEntity<List<RQPIPointBeen>>> listPulseAll(@Path("type") int type);

    //考试模块
    @HTTP(hasBody = true, method = "DELETE", path = "exam/member")
    @Headers("Content-Type:application/json; charset=utf-8")
    public @NotNull Observable<BaseEntity<Boolean>> deleteExamMembers(@Body @NotNull List<String> bean);

    /**
     * Parameters are added in declaration order, so the query reads examId, groupCode, current,
     * then name if it is non-null, then size; a null name simply drops out.
     */
    @GET("exam/member/cli-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamMemberBeen>>> pageExamMembers(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("name") @Nullable String name,
            @Query("size") int size);

    /**
     * The search variant lists groupCode before examId and returns SearchMemberBeen rather than
     * ExamMemberBeen.
     */
    @GET("exam/member/cli-search-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SearchMemberBeen>>> searchExamMembers(
            @Query("groupCode") @NotNull String groupCode,
            @Query("examId") @NotNull String examId,
            @Query("current") int current,
            @Query("name") @Nullable String name,
            @Query("size") int size);

    /**
     * articleType is a primitive int and so is always part of the query.
     */
    @GET("exam/data/cli-data-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamDataBeen>>> pageExamData(
            @Query("examId") @NotNull String examId,
            @Query("articleType") int articleType,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Returns all exam data at once, as a List of NetExamDataBeen, without paging.
     */
    @GET("exam/data/cli-data-all")
    public @NotNull Observable<BaseEntity<List<NetExamDataBeen>>> listAllExamData(@Query("examId") @NotNull String examId);

    /**
     * Reading and saving video progress share exam/data/tv-record and the VideoPlayInfoBeen type,
     * GET with two query ids versus POST with a body.
     */
    @GET("exam/data/tv-record")
    public @NotNull Observable<BaseEntity<VideoPlayInfoBeen>> getTvRecord(
            @Query("examId") @NotNull String examId,
            @Query("indexId") @NotNull String indexId);

    @POST("exam/data/tv-record")
    public @NotNull Observable<BaseEntity<Boolean>> submitTvRecord(@Body @NotNull VideoPlayInfoBeen bean);

    /**
     * The start request returns ExamStartInfoBeen. The question paging and answer calls below all
     * take the same examId and groupCode pair.
     */
    @POST("exam/examination/exam-start")
    public @NotNull Observable<BaseEntity<ExamStartInfoBeen>> startExam(@Body @NotNull RQExamStartBeen bean);

    /**
     * Saves one answer before the final submit and reports success as a Boolean.
     */
    @POST("exam/question/temp-ans")
    public @NotNull Observable<BaseEntity<Boolean>> saveTempAnswer(@Body @NotNull RQSubmitSingleBeen bean);

    /**
     * Questions are paged by examId and groupCode; pageExamQuestionsDefault supplies a page size
     * of 10 rather than the 20 used elsewhere.
     */
    @GET("exam/examination/exam-qa/page-n")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamQuestionNetBeen>>> pageExamQuestions(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The final submission returns SubmitAnswerResultBeen, the same type getReportExamInfo reads
     * later.
     */
    @POST("exam/examination/exam-submit")
    public @NotNull Observable<BaseEntity<SubmitAnswerResultBeen>> submitExamAnswers(@Body @NotNull RQSubmitAnswerBeen bean);

    /**
     * exam-judge and as-examing take the same pair of ids but return an AllowExamBeen object
     * versus a plain Boolean.
     */
    @GET("exam/examination/exam-judge")
    public @NotNull Observable<BaseEntity<AllowExamBeen>> checkExamAllowed(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    @GET("exam/examination/as-examing")
    public @NotNull Observable<BaseEntity<Boolean>> checkExamining(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    /**
     * The review pages list groupCode before examId; Retrofit keys query values by name, so only
     * the order within the URL differs.
     */
    @GET("exam/examination/exam-review-n")
    public @NotNull Observable<BaseEntity<BaseListBeen<NetReviewBeen>>> pageExamReviews(
            @Query("groupCode") @NotNull String groupCode,
            @Query("examId") @NotNull String examId,
            @Query("current") int current,
            @Query("size") int size);

    @GET("exam/examination/check-base-face")
    public @NotNull Observable<BaseEntity<Boolean>> checkBaseFace();

    /**
     * Despite the name, it reads exam/examination/check-examing and yields a single ExamPaperBeen,
     * the element type pageClientExams lists.
     */
    @GET("exam/examination/check-examing")
    public @NotNull Observable<BaseEntity<ExamPaperBeen>> getCheckingExam();

    @POST("exam/examination/report/exam-info")
    public @NotNull Observable<BaseEntity<Boolean>> submitExamReportInfo(@Body @NotNull ExamReportBeen bean);

    /**
     * appVersion is a required String query value, sent alongside columnId and the paging pair.
     */
    @GET("exam/examination/cli-exam")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamPaperBeen>>> pageClientExams(
            @Query("columnId") int columnId,
            @Query("current") int current,
            @Query("size") int size,
            @Query("appVersion") @NotNull String appVersion);

    @GET("exam/report")
    public @NotNull Observable<BaseEntity<ExamReportDetailsBeen>> getExamReport(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    /**
     * Shares SubmitAnswerResultBeen with submitExamAnswers, so a stored result and a fresh
     * submission decode the same way.
     */
    @GET("exam/report/exam-info")
    public @NotNull Observable<BaseEntity<SubmitAnswerResultBeen>> getReportExamInfo(
            @Query("groupCode") @NotNull String groupCode,
            @Query("examId") @NotNull String examId);

    @GET("exam/report/group/judge")
    public @NotNull Observable<BaseEntity<Boolean>> checkReportGroup();

    @GET("exam/report/group/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamGroupBeen>>> pageReportGroups(
            @Query("current") int current,
            @Query("size") int size);

    @GET("exam/report/group/exam/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExamGroupPaperBeen>>> pageReportGroupExams(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Base report info is keyed by groupCode only; the trend pages below add current and size.
     */
    @GET("exam/report/sta/base-info")
    public @NotNull Observable<BaseEntity<CreateReportInfoBeen>> getReportBaseInfo(@Query("groupCode") @NotNull String groupCode);

    /**
     * The rank trend returns SurpassTrendBeen2 while the surpass trend returns SurpassTrendBeen;
     * the two look alike but are separate classes.
     */
    @GET("exam/report/sta/rank-trend")
    public @NotNull Observable<BaseEntity<BaseListBeen<SurpassTrendBeen2>>> pageRankTrend(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    @GET("exam/report/sta/surpass-trend")
    public @NotNull Observable<BaseEntity<BaseListBeen<SurpassTrendBeen>>> pageSurpassTrend(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Both ids fill path segments here, whereas most exam calls send them as query parameters.
     */
    @GET("exam/examination/notes/{examId}/{groupCode}")
    public @NotNull Observable<BaseEntity<NoteInfoBeen>> getExamNotes(
            @Path("examId") @NotNull String examId,
            @Path("groupCode") @NotNull String groupCode);

    @GET("exam/examination/exam-column")
    public @NotNull Observable<BaseEntity<List<MyExamTitleBeen>>> listExamColumns();

    /**
     * Small tests live under the exm prefix, not exam. The topic is read with examId as a query
     * value and answered in one POST.
     */
    @GET("exm/v2")
    public @NotNull Observable<BaseEntity<TopicBeen>> getExamTopic(@Query("examId") @NotNull String examId);

    @POST("exm/all-v2")
    public @NotNull Observable<BaseEntity<Boolean>> submitSmallTestAnswers(@Body @NotNull RQSmallTestAnswerBeen bean);

    /**
     * Pages MultipleBeen elements under exm, sharing the element type with the resource pages.
     */
    @GET("exm/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MultipleBeen>>> pageExams(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The certificate info, confirm-info and check calls all take examId and groupCode as query
     * values and return different types.
     */
    @GET("exam/certificate/info")
    public @NotNull Observable<BaseEntity<CertificateInfoBeen>> getCertificateInfo(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    /**
     * Building a certificate returns CertificateBuildBeen. sendCertificate then posts a separate
     * RQCertificateBeen.
     */
    @POST("exam/certificate/build-cert")
    public @NotNull Observable<BaseEntity<CertificateBuildBeen>> buildCertificate(@Body @NotNull RQBuildCertificateBeen bean);

    @GET("exam/certificate/confirm-info")
    public @NotNull Observable<BaseEntity<ProveInfoBeen>> getCertificateConfirmInfo(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    @GET("exam/certificate/check")
    public @NotNull Observable<BaseEntity<CertificateHaveBeen>> checkCertificate(
            @Query("examId") @NotNull String examId,
            @Query("groupCode") @NotNull String groupCode);

    @POST("exam/certificate/send")
    public @NotNull Observable<BaseEntity<Boolean>> sendCertificate(@Body @NotNull RQCertificateBeen bean);

    /**
     * Invites a member with RQInvitationMemberBeen from the exam package, not the similarly named
     * RQInvitationMemeberBeen used by addGroupMember.
     */
    @POST("exam/member/cli")
    public @NotNull Observable<BaseEntity<Boolean>> inviteExamMember(@Body @NotNull RQInvitationMemberBeen bean);

    /**
     * Posts a screenshot description in ScreentShoteBeen under the exam module.
     */
    @POST("exam/screen")
    public @NotNull Observable<BaseEntity<Boolean>> submitScreenshot(@Body @NotNull ScreentShoteBeen bean);

    /**
     * vcd is required and sent as a query value; the whole shop listing arrives as one
     * ShopMallBeen.
     */
    @GET("exg/product")
    public @NotNull Observable<BaseEntity<ShopMallBeen>> getShopProducts(@Query("vcd") @NotNull String vcd);

    @GET("exg/product/detail/{pId}")
    public @NotNull Observable<BaseEntity<GoodsDetailsBeen>> getGoodsDetail(@Path("pId") @NotNull String pId);

    @PUT("exg/express")
    public @NotNull Observable<BaseEntity<Boolean>> updateExpress(@Body @NotNull ShopAddressInfoBeen bean);

    /**
     * Creating an order yields its data as a String, while order status, express address and
     * express info are each fetched by an id passed in the path or query.
     */
    @POST("exg/order")
    public @NotNull Observable<BaseEntity<String>> createConvertOrder(@Body @NotNull RQCovertGoodsBeen bean);

    @GET("exg/order/result/{oId}")
    public @NotNull Observable<BaseEntity<OrderStatusBeen>> getOrderResult(@Path("oId") @NotNull String oId);

    @GET("exg/order/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CovertRecordBeen>>> pageCovertRecords(
            @Query("current") int current,
            @Query("size") int size);

    @GET("exg/express/{oId}")
    public @NotNull Observable<BaseEntity<ShopAddressInfoBeen>> getExpressAddress(@Path("oId") @NotNull String oId);

    /**
     * eId and telNo are both plain query values, so they appear in the request URL.
     */
    @GET("exg/express/express-info")
    public @NotNull Observable<BaseEntity<LogisticsInfoBeen>> getExpressInfo(
            @Query("eId") @NotNull String eId,
            @Query("telNo") @NotNull String telNo);

    @GET("code/old/prx")
    public @NotNull Observable<BaseEntity<String>> getOldCode(@Query("goodId") @NotNull String goodId);

    @GET("exg/order/address-type")
    public @NotNull Observable<BaseEntity<Boolean>> checkAddressType();

    /**
     * A GET that reports success as a Boolean; indexId and userEmail are both required query
     * values.
     */
    @GET("task/cost-coin/down")
    public @NotNull Observable<BaseEntity<Boolean>> costCoinDownload(@Query("indexId") @NotNull String indexId,
                                                                        @Query("userEmail") @NotNull String userEmail);

    /**
     * Returns download cost information for one resource id placed in the path.
     */
    @GET("task/cost-coin/judge-down/{indexId}")
    public @NotNull Observable<BaseEntity<DownloadInfoBeen>> checkDownloadCost(@Path("indexId") @NotNull String indexId);

    /**
     * A null word drops the filter, giving an unfiltered list of the user's groups.
     */
    @GET("task/group/group-mine")
    public @NotNull Observable<BaseEntity<BaseListBeen<GroupBeen>>> pageMyGroups(@Query("current") int current,
                                                                                   @Query("size") int size,
                                                                                   @Query("word") @Nullable String word);

    /**
     * Here word is required, unlike pageMyGroups where it may be null.
     */
    @GET("task/group/search-group")
    public @NotNull Observable<BaseEntity<BaseListBeen<GroupBeen>>> searchGroup(@Query("word") @NotNull String word,
                                                                                  @Query("current") int current,
                                                                                  @Query("size") int size);

    @POST("task/group/add-notice")
    public @NotNull Observable<BaseEntity<Boolean>> addGroupNotice(@Body @NotNull AddNoticeBeen bean);

    /**
     * Notices are paged per group; deleting one uses its id in the path, and pinning uses
     * RQNoticeTop.
     */
    @GET("task/group/history-notice")
    public @NotNull Observable<BaseEntity<BaseListBeen<HistoryNotifyBeen>>> pageGroupNotices(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    @DELETE("task/group/del-notice/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteGroupNotice(@Path("id") @NotNull String id);

    @PUT("task/group/modify-notice")
    public @NotNull Observable<BaseEntity<Boolean>> modifyNoticeTop(@Body @NotNull RQNoticeTop bean);

    /**
     * modifyGroup posts RQGroupNoticeBeen as the PUT body, the same verb as the notice-pin update.
     */
    @PUT("task/group/modify-group")
    public @NotNull Observable<BaseEntity<Boolean>> modifyGroup(@Body @NotNull RQGroupNoticeBeen bean);

    @GET("task/group/info-group/{groupCode}")
    public @NotNull Observable<BaseEntity<GroupDetailsBeen>> getGroupDetails(@Path("groupCode") @NotNull String groupCode);

    /**
     * Members' ranks are paged by groupCode and decoded into GroupMemberRankBeen.
     */
    @GET("task/group-member/info-member")
    public @NotNull Observable<BaseEntity<BaseListBeen<GroupMemberRankBeen>>> pageMemberRanks(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    @POST("task/group-member/apply-group/{groupCode}")
    public @NotNull Observable<BaseEntity<Boolean>> applyGroup(@Path("groupCode") @NotNull String groupCode);

    @GET("task/group-member/apply-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MemberBeen>>> pageApplyMembers(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * A null name drops the filter, listing all members of the group page by page.
     */
    @GET("task/group-member/search-member")
    public @NotNull Observable<BaseEntity<BaseListBeen<MemberBeen>>> searchGroupMembers(
            @Query("groupCode") @NotNull String groupCode,
            @Query("current") int current,
            @Query("size") int size,
            @Query("name") @Nullable String name);

    /**
     * search-user takes name as a required query value; getMyGroupInfo differs only by putting
     * groupCode in an extra path segment.
     */
    @GET("task/group-member/search-user")
    public @NotNull Observable<BaseEntity<BaseListBeen<GroupSearchMemberBeen>>> searchUsers(
            @Query("groupCode") @NotNull String groupCode,
            @Query("name") @NotNull String name,
            @Query("current") int current,
            @Query("size") int size);

    @GET("task/group-member/search-user/{groupCode}")
    public @NotNull Observable<BaseEntity<GroupMyInfoBeen>> getMyGroupInfo(@Path("groupCode") @NotNull String groupCode);

    /**
     * Refusing and agreeing both PUT a List<String> body, which the converter writes as a
     * JSON-style array of ids, so one call can handle several applicants.
     */
    @PUT("task/group-member/refuse-apply")
    public @NotNull Observable<BaseEntity<Boolean>> refuseGroupApply(@Body @NotNull List<String> bean);

    @PUT("task/group-member/agree-apply")
    public @NotNull Observable<BaseEntity<Boolean>> agreeGroupApply(@Body @NotNull List<String> bean);

    @PUT("task/group-member/modify-member")
    public @NotNull Observable<BaseEntity<Boolean>> modifyGroupMember(@Body @NotNull RQModifyMemeberBeen bean);

    @HTTP(method = "DELETE", path = "task/group-member/remove-member", hasBody = true)
    public @NotNull Observable<BaseEntity<Boolean>> removeGroupMember(@Body @NotNull RQModifyMemeberBeen bean);

    /**
     * Adding members posts RQInvitationMemeberBeen; the spelling differs from the exam package's
     * RQInvitationMemberBeen and is a separate type.
     */
    @POST("task/group-member/add-member")
    public @NotNull Observable<BaseEntity<Boolean>> addGroupMember(@Body @NotNull RQInvitationMemeberBeen bean);

    /**
     * Leaving a group is a DELETE keyed by groupCode in the path.
     */
    @DELETE("task/group-member/sign-out/{groupCode}")
    public @NotNull Observable<BaseEntity<Boolean>> signOutGroup(@Path("groupCode") @NotNull String groupCode);

    @PUT("task/group-member/add-active-score/{groupCode}")
    public @NotNull Observable<BaseEntity<Boolean>> addActiveScore(@Path("groupCode") @NotNull String groupCode);

    /**
     * Read and search tasks post their own request types to sibling paths and report a Boolean.
     */
    @POST("task/1911/read")
    public @NotNull Observable<BaseEntity<Boolean>> readTask(@Body @NotNull RQReadTaskBeen bean);

    @POST("task/1911/search")
    public @NotNull Observable<BaseEntity<Boolean>> searchTask(@Body @NotNull RQSearchTaskBeen bean);

    /**
     * Global recommendations are paged with the usual current/size pair.
     */
    @GET("sys/global-recommend/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<RecommendBeen>>> pageRecommends(@Query("current") int current,
                                                                                          @Query("size") int size);

    //专家相关
    @GET("exp/adept/1")
    public @NotNull Observable<BaseEntity<List<MajorBeen>>> listAdeptLevel1();

    /**
     * The second specialty level is queried by nodeName, which is required.
     */
    @GET("exp/adept/2")
    public @NotNull Observable<BaseEntity<List<MajorBeen>>> listAdeptLevel2(@Query("nodeName") @NotNull String nodeName);

    @GET("exp/expert/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<ExpertFounBeen>>> pageExperts(@QueryMap @NotNull Map<String, Object> map);

    /**
     * The path ends in a slash, so the request targets exp/expert/detail/ with userId appended as
     * a query value, or with no query at all when userId is null.
     */
    @GET("exp/expert/detail/")
    public @NotNull Observable<BaseEntity<EexpertInfoBeen>> getExpertDetail(@Query("userId") @Nullable String userId);

    @GET("exp/expert/province")
    public @NotNull Observable<BaseEntity<List<String>>> listProvinces();

    /**
     * Cities come back as a plain List even though current and size are sent, whereas
     * listSpecialHospitalCities wraps its cities in BaseListBeen.
     */
    @GET("exp/expert/city")
    public @NotNull Observable<BaseEntity<List<String>>> listCities(@Query("province") @NotNull String province,
                                                                    @Query("current") int current,
                                                                    @Query("size") int size);

    /**
     * Both city and province are required query values.
     */
    @GET("exp/expert/hospital")
    public @NotNull Observable<BaseEntity<List<ExperHospitalBeen>>> listExperHospitals(@Query("city") @NotNull String city,
                                                                                         @Query("province") @NotNull String province);

    @GET("exp/expert/expert")
    public @NotNull Observable<BaseEntity<Boolean>> checkExpert(@Query("userId") @Nullable String userId);

    @GET("exp/expert/cur-symposia")
    public @NotNull Observable<BaseEntity<Boolean>> checkCurrentSymposia();

    /**
     * The current week and the month use the same NetVisitTimeBeen list type and the same nullable
     * userId handling.
     */
    @GET("exp/workday/cur-week")
    public @NotNull Observable<BaseEntity<List<NetVisitTimeBeen>>> getCurrentWeekVisitTimes(@Query("userId") @Nullable String userId);

    @GET("exp/workday/month")
    public @NotNull Observable<BaseEntity<List<NetVisitTimeBeen>>> getMonthVisitTimes(@Query("userId") @Nullable String userId);

    @GET("hos/adept/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MajorBeen>>> pageAdepts(@Query("current") int current,
                                                                                  @Query("size") int size);

    @GET("hos/doctor-title/v2")
    public @NotNull Observable<BaseEntity<List<DoctorTitleBeen2>>> listDoctorTitles();

    /**
     * A null name drops the filter, listing all hospitals page by page.
     */
    @GET("hos/hospital/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<HospitalBeen>>> pageHospitals(@Query("name") @Nullable String name,
                                                                                        @Query("current") int current,
                                                                                        @Query("size") int size);

    @GET("hos/department/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<DeparmentBeen>>> pageDepartments(@Query("current") int current,
                                                                                           @Query("size") int size);

    @GET("hos/spe-hos/provinces")
    public @NotNull Observable<BaseEntity<List<String>>> listSpecialProvinces();

    @GET("hos/spe-hos/city")
    public @NotNull Observable<BaseEntity<BaseListBeen<String>>> listSpecialHospitalCities(@Query("province") @NotNull String province,
                                                                                              @Query("current") int current,
                                                                                              @Query("size") int size);

    /**
     * Returns a map from keys to lists of strings, decoded into a Map.
     */
    @GET("hos/spe-hos/location")
    public @NotNull Observable<BaseEntity<Map<String, List<String>>>> getHospitalLocations();

    /**
     * Like pageExperts, all filters arrive through the map, under the same rule against null
     * entries.
     */
    @GET("hos/spe-hos/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<MechanismBeen>>> pageSpecialHospitals(@QueryMap @NotNull Map<String, Object> map);

    //直播相关
    @GET("live/exhibition/info")
    public @NotNull Observable<BaseEntity<RoomDetailsBeen>> getLiveRoomInfo(@Query("id") @NotNull String id);

    /**
     * The showroom is looked up by liveId, while getLiveRoomInfo above takes a plain id.
     */
    @GET("live/exhibition")
    public @NotNull Observable<BaseEntity<ShowroomBeen>> getShowroom(@Query("liveId") @NotNull String liveId);

    /**
     * Feedback is posted under user-feedback; its details, new-reply check and paging use the same
     * prefix.
     */
    @POST("user-feedback")
    public @NotNull Observable<BaseEntity<Object>> submitFeedback(@Body @NotNull RQFeedBackBeen bean);

    @GET("user-feedback/info/{id}")
    public @NotNull Observable<BaseEntity<MsgDetailsBeen>> getFeedbackDetail(@Path("id") @NotNull String id);

    /**
     * toDateTime is passed as text, so its format is whatever the caller builds.
     */
    @GET("user-feedback/as-new")
    public @NotNull Observable<BaseEntity<Boolean>> checkFeedbackNew(@Query("toDateTime") @NotNull String toDateTime);

    @GET("user-feedback/cli-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<UserMsgBeen>>> pageUserFeedback(@Query("current") int current,
                                                                                         @Query("size") int size);

    /**
     * Coin info decodes into ScoreBeen, separate from the String figure of getCoinToday.
     */
    @GET("coin/info")
    public @NotNull Observable<BaseEntity<ScoreBeen>> getCoinInfo();

    @GET("2019ncov/situation_info")
    public @NotNull Observable<BaseEntity<SituationBeen>> getSituation();

    /**
     * The parameter order is current, resType, size, which is why pageEpidemicArticlesDefault
     * treats bit 4 as the size.
     */
    @GET("2019ncov/resPage")
    public @NotNull Observable<BaseEntity<BaseListBeen<ESArcticleBeen>>> pageEpidemicArticles(@Query("current") int current,
                                                                                                @Query("resType") int resType,
                                                                                                @Query("size") int size);

    //收藏模块
    @POST("res/collect/res/{indexId}")
    public @NotNull Observable<BaseEntity<Object>> collectResource(@Path("indexId") @NotNull String indexId);

    /**
     * Collecting and uncollecting a resource share res/collect/res/{indexId}, POST versus DELETE,
     * with untyped results.
     */
    @DELETE("res/collect/res/{indexId}")
    public @NotNull Observable<BaseEntity<Object>> cancelCollectResource(@Path("indexId") @NotNull String indexId);

    /**
     * The collected QA, articles and videos decode into dedicated wrapper classes rather than
     * BaseListBeen; DefaultImpls gives them page 1 and size 3.
     */
    @GET("res/collect/all-of-mine/qa")
    public @NotNull Observable<BaseEntity<MyCollectQABeen>> myQA(
            @Query("current") int current,
            @Query("size") int size);

    @GET("res/collect/all-of-mine/res")
    public @NotNull Observable<BaseEntity<MyCollectArticleBeen>> myArticle(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * QA collect and uncollect report Booleans, unlike the untyped Object results for resources
     * above.
     */
    @POST("res/collect/qa/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> collectQA(@Path("id") @NotNull String id);

    @DELETE("res/collect/qa/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> cancelCollectQA(@Path("id") @NotNull String id);

    @GET("res/collect/all-of-mine/tv")
    public @NotNull Observable<BaseEntity<MyCollectTVBeen>> myVideo(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Collected lives, unlike the three calls above, come back as a standard BaseListBeen page of
     * OnlineLiveBeen.
     */
    @GET("res/collect/all-of-mine/live")
    public @NotNull Observable<BaseEntity<BaseListBeen<OnlineLiveBeen>>> collectLive(
            @Query("current") int current,
            @Query("size") int size);

    //点赞模块
    @POST("res/thumb")
    public @NotNull Observable<BaseEntity<Object>> thumbResource(@Body @NotNull RqThumb bean);

    @HTTP(method = "DELETE", path = "res/thumb", hasBody = true)
    public @NotNull Observable<BaseEntity<Object>> cancelThumb(@Body @NotNull RqThumb bean);

    /**
     * Comments and replies both post RqComment; the comment versus replay path decides the kind.
     */
    @POST("res/comment/comment")
    public @NotNull Observable<BaseEntity<Object>> commentComment(@Body @NotNull RqComment bean);

    @GET("res/comment/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CommentBeen>>> commentPage(
            @Query("indexId") @NotNull String indexId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Replies are paged by indexId and answerId, decoding into the same AnswerReplayBeen2 as
     * pageAnswerReplyList.
     */
    @GET("res/comment/findReplay")
    public @NotNull Observable<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> replyPage(
            @Query("indexId") @NotNull String indexId,
            @Query("answerId") @NotNull String answerId,
            @Query("current") int current,
            @Query("size") int size);

    @POST("res/comment/replay")
    public @NotNull Observable<BaseEntity<Object>> replyComment(@Body @NotNull RqComment bean);

    /**
     * Deletes a comment by id and reports a Boolean.
     */
    @DELETE("res/comment/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteComment(@Path("commentId") @NotNull String commentId);

    /**
     * Each detail call from here to getHintDetail reads res/<kind>/{indexId} and returns
     * RichTextBeen, so one rich-text screen can render any of them.
     */
    @GET("res/test/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getTestDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/normal/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getNormalDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/risk/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getRiskDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/health/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getHealthDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/drug/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getDrugDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/lecture/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getLectureDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/center/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getCenterDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/guide/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getGuideDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/medical/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getMedicalDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/point/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getPointDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/progress/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getProgressDetail(@Path("indexId") @NotNull String indexId);

    @GET("res/hint/{indexId}")
    public @NotNull Observable<BaseEntity<RichTextBeen>> getHintDetail(@Path("indexId") @NotNull String indexId);

    /**
     * Takes no arguments and returns a dedicated PregnancyHintBeen rather than RichTextBeen.
     */
    @GET("res/hint/pregnancy-hint")
    public @NotNull Observable<BaseEntity<PregnancyHintBeen>> getPregnancyHint();

    @GET("res/tv-type/{parentId}")
    public @NotNull Observable<BaseEntity<List<MultipleTypeBeen>>> listTvTypes(@Path("parentId") @NotNull String parentId);

    /**
     * Nullable tvType, descCode and title each drop out when null; tvPageDefault instead sends
     * descCode=0 when it supplies the default.
     */
    @GET("res/tv/client-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<TVContentBeen>>> tvPage(
            @Query("tvType") @Nullable String tvType,
            @Query("descCode") @Nullable Integer descCode,
            @Query("title") @Nullable String title,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The video detail returns TVDetailsBeen, not the RichTextBeen of the other detail calls.
     */
    @GET("res/tv/{indexId}")
    public @NotNull Observable<BaseEntity<TVDetailsBeen>> getTvDetail(@Path("indexId") @NotNull String indexId);

    /**
     * The introduction and the contract both decode into WebBeen from sibling base-config paths.
     */
    @GET("sys/base-config/introduce")
    public @NotNull Observable<BaseEntity<WebBeen>> getIntroduce();

    @GET("sys/base-config/contract")
    public @NotNull Observable<BaseEntity<WebBeen>> getContract();

    @FormUrlEncoded
    @PUT("diagnose/apply/exp/diag-end")
    public @NotNull Observable<BaseEntity<Boolean>> endDiagnosis(@Field("diagId") @NotNull String diagId);

    /**
     * Shares the task prefix with readTask and searchTask, posting RQCalculatorTaskBeen.
     */
    @POST("task/1911/tool")
    public @NotNull Observable<BaseEntity<Boolean>> submitCalculatorTask(@Body @NotNull RQCalculatorTaskBeen bean);

    @GET("diagnose/apply/as-diaging")
    public @NotNull Observable<BaseEntity<List<NotOverConsultation>>> listDiagnosingConsultations();

    /**
     * Unbinding is a POST that returns a UnityBeen rather than a flag.
     */
    @POST("bd/device-unbind")
    public @NotNull Observable<BaseEntity<UnityBeen>> unbindDevice(@Body @NotNull RQUnityBeen bean);

    @GET("sys/res-update-log/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<DataUpdateBeen>>> pageDataUpdates(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Posts VoiceTimesBeen under the sta prefix and reports a Boolean.
     */
    @POST("sta/listen/add")
    public @NotNull Observable<BaseEntity<Boolean>> addListenTimes(@Body @NotNull VoiceTimesBeen bean);

    /**
     * Questions are paged by the required qnId; the answers go back as a List body in
     * submitQuestionnaire.
     */
    @GET("qn/question/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<QuestionnaireBeen>>> pageQuestionnaire(
            @Query("qnId") @NotNull String qnId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The whole List<RQuestionnaireAnswer> is serialized as the body, so every answer is sent in
     * one request.
     */
    @POST("qn/questionnaire/submit")
    public @NotNull Observable<BaseEntity<Boolean>> submitQuestionnaire(@Body @NotNull List<RQuestionnaireAnswer> list);

    //人脸识别相关
    @GET("user/face/result")
    public @NotNull Observable<BaseEntity<CheckFaceTaskBeen>> getFaceResult(
            @Query("taskId") @NotNull String taskId,
            @Query("taskType") int taskType);

    /**
     * Modifying a face uses PUT with RQModifyFaceBeen; adding and checking both POST
     * RQSubmitFaceBeen and share CheckFaceResultBeen as their result.
     */
    @PUT("user/face/mod-face")
    public @NotNull Observable<BaseEntity<CheckFaceResultBeen>> modifyFace(@Body @NotNull RQModifyFaceBeen bean);

    @POST("user/face/add-face")
    public @NotNull Observable<BaseEntity<CheckFaceResultBeen>> addFace(@Body @NotNull RQSubmitFaceBeen bean);

    @POST("user/face/check-face")
    public @NotNull Observable<BaseEntity<CheckFaceResultBeen>> checkFace(@Body @NotNull RQSubmitFaceBeen bean);

    /**
     * Two logging endpoints differ only by the extra risk segment; both take the id in the path.
     */
    @POST("sta/risk-type-log/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> logRiskTypeById(@Path("id") @NotNull String id);

    @POST("sta/risk-type-log/risk/{id}")
    public @NotNull Observable<BaseEntity<Boolean>> logRiskType(@Path("id") @NotNull String id);

    /**
     * Posts RQHeartBeen and decodes the reply into HeartBeen.
     */
    @POST("app/heart/v410")
    public @NotNull Observable<BaseEntity<HeartBeen>> submitHeart(@Body @NotNull RQHeartBeen bean);

    // Kotlin default-argument bridges: each set bit in mask swaps the matching argument for its default value.
    final class DefaultImpls {
        /**
         * The receiver is passed in explicitly, followed by the original arguments, then mask and
         * marker. Mask bit 1 stands for the first argument after the receiver, bit 2 for the
         * second, bit 4 for the third and so on. A non-null marker fails fast with
         * UnsupportedOperationException before any request is built.
         */
        public static Observable getLastAppVersionDefault(Api api, int deviceType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: versionInfo2");
            }
            // Only bit 1 matters here: mask 1 with deviceType 7 requests sys/app-version/last/1,
            // while mask 0 keeps 7.
            return api.getLastAppVersion((mask & 1) != 0 ? 1 : deviceType);
        }

        /**
         * Bit 1 defaults current to 1 and bit 2 defaults size to Integer.MAX_VALUE, so mask 3
         * sends current=1&size=2147483647, asking for every department in one page.
         */
        public static Observable pageDepartmentsDefault(Api api, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: departmentPage");
            }
            return api.pageDepartments((mask & 1) != 0 ? 1 : current, (mask & 2) != 0 ? Integer.MAX_VALUE : size);
        }

        /**
         * Bit 1 gives page 1 and bit 2 gives size 3, so mask 2 with current 4 requests page 4
         * holding three collected articles.
         */
        public static Observable myArticleDefault(Api api, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myArticle");
            }
            return api.myArticle((mask & 1) != 0 ? 1 : current, (mask & 2) != 0 ? 3 : size);
        }

        /**
         * Same defaults as myArticleDefault: mask 3 sends current=1&size=3 whatever values were
         * passed.
         */
        public static Observable myQADefault(Api api, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myQA");
            }
            return api.myQA((mask & 1) != 0 ? 1 : current, (mask & 2) != 0 ? 3 : size);
        }

        /**
         * Mirrors the other collection helpers; with mask 0 both passed values go through
         * unchanged.
         */
        public static Observable myVideoDefault(Api api, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myVideo");
            }
            return api.myVideo((mask & 1) != 0 ? 1 : current, (mask & 2) != 0 ? 3 : size);
        }

        /**
         * keyWords and current (bits 1 and 2) have no default and always pass through. Bit 4 sets
         * size to 20 and bit 8 nulls asDown, which then vanishes from the query. For example, mask
         * 12 with keyWords "x" and current 2 yields ?keyWords=x&current=2&size=20.
         */
        public static Observable searchHintDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchHint2");
            }
            return api.searchHint(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * Same mapping as searchHintDefault; mask 4 alone swaps in size 20 but keeps the caller's
         * asDown.
         */
        public static Observable searchLectureDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchLecture2");
            }
            return api.searchLecture(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * With mask 8 alone the caller's size is kept and asDown is dropped from the live search
         * query.
         */
        public static Observable searchLiveDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchLive");
            }
            return api.searchLive(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * Routes to searchHospital; mask 3 changes nothing, because bits 1 and 2 are not checked
         * here.
         */
        public static Observable searchHospitalDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchMechanism2");
            }
            return api.searchHospital(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The medical search helper applies size 20 for bit 4 and a null asDown for bit 8.
         */
        public static Observable searchMedicalDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchMedical2");
            }
            return api.searchMedical(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The normal search helper uses the same two bits; other bits in the mask are ignored.
         */
        public static Observable searchNormalDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchNormal2");
            }
            return api.searchNormal(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The point search helper defaults the same two trailing arguments.
         */
        public static Observable searchPointDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchPoint2");
            }
            return api.searchPoint(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The pregnancy search helper applies the same size and asDown defaults.
         */
        public static Observable searchPregnancyDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchPregnancy2");
            }
            return api.searchPregnancy(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The progress search helper, again with size 20 and a null asDown.
         */
        public static Observable searchProgressDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchProgress2");
            }
            return api.searchProgress(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The video search helper; mask 12 sends size=20 and no asDown.
         */
        public static Observable searchTvDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchTV2");
            }
            return api.searchTv(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The test search helper follows the same two-bit rule.
         */
        public static Observable searchTestDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchTest2");
            }
            return api.searchTest(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * Bits 1, 2, 4 and 0x10 default tvType to null, descCode to 0, title to null and size to
         * 20, while bit 8 for current is not checked. So mask 0x1F with current 3 still requests
         * page 3, and descCode=0 is sent rather than omitted.
         */
        public static Observable tvPageDefault(Api api, String tvType, Integer descCode, String title, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tvPage");
            }
            return api.tvPage((mask & 1) != 0 ? null : tvType, (mask & 2) != 0 ? Integer.valueOf(0) : descCode,
                    (mask & 4) != 0 ? null : title, current, (mask & 0x10) != 0 ? 20 : size);
        }

        /**
         * Only bit 8, the fourth argument, is checked, giving size 20; indexId, answerId and
         * current always pass through.
         */
        public static Observable replyPageDefault(Api api, String indexId, String answerId, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replyPage");
            }
            return api.replyPage(indexId, answerId, current, (mask & 8) != 0 ? 20 : size);
        }

        /**
         * The expert search helper shares the two-bit rule; mask 4 gives size 20 with the caller's
         * asDown.
         */
        public static Observable searchExpertDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchExpert2");
            }
            return api.searchExpert(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The guide search helper defaults size and asDown the same way.
         */
        public static Observable searchGuideDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchGuide2");
            }
            return api.searchGuide(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The health search helper; with mask 0 all arguments pass through.
         */
        public static Observable searchHealthDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchHealth2");
            }
            return api.searchHealth(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * The drug search helper applies the same size and asDown defaults.
         */
        public static Observable searchDrugDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchDrug2");
            }
            return api.searchDrug(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * Size is the third argument, so bit 4 sets it to 20; indexId and current are always taken
         * from the caller.
         */
        public static Observable commentPageDefault(Api api, String indexId, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentPage");
            }
            return api.commentPage(indexId, current, (mask & 4) != 0 ? 20 : size);
        }

        /**
         * Bit 4 maps to size here because typeCode and current come first; mask 4 sends size=20.
         */
        public static Observable pageHomeOwnRepliesDefault(Api api, int typeCode, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myRespond");
            }
            return api.pageHomeOwnReplies(typeCode, current, (mask & 4) != 0 ? 20 : size);
        }

        /**
         * All five arguments have defaults: bits 1, 2 and 4 null descCode, typeId and title, bit 8
         * sets current to 1 and bit 0x10 sets size to 20. With mask 0x1F the request is just
         * ?current=1&size=20.
         */
        public static Observable pageClientQuestionsDefault(Api api, Integer descCode, String typeId, String title, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: questionPage");
            }
            return api.pageClientQuestions((mask & 1) != 0 ? null : descCode, (mask & 2) != 0 ? null : typeId, (mask & 4) != 0 ? null : title,
                    (mask & 8) != 0 ? 1 : current, (mask & 0x10) != 0 ? 20 : size);
        }

        /**
         * Page 1 and size 3, matching the other collection helpers, but routed to the
         * BaseListBeen-typed collectLive.
         */
        public static Observable collectLiveDefault(Api api, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: collectLive");
            }
            return api.collectLive((mask & 1) != 0 ? 1 : current, (mask & 2) != 0 ? 3 : size);
        }

        /**
         * The data-center search helper applies size 20 and a null asDown.
         */
        public static Observable searchDataCenterDefault(Api api, String keyWords, int current, int size, Integer asDown, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchDataCenter2");
            }
            return api.searchDataCenter(keyWords, current, (mask & 4) != 0 ? 20 : size, (mask & 8) != 0 ? null : asDown);
        }

        /**
         * Size is the fourth argument, after expertId, typeCode and current, so bit 8 sets it to
         * 20.
         */
        public static Observable pageHomeExpertRepliesDefault(Api api, String expertId, int typeCode, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: expertRespond");
            }
            return api.pageHomeExpertReplies(expertId, typeCode, current, (mask & 8) != 0 ? 20 : size);
        }

        /**
         * Only type, the second argument, has a default: bit 2 nulls it, which drops type from the
         * query and makes the request match listRecommendArticles.
         */
        public static Observable listToolArticlesDefault(Api api, String toolId, String type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: smallToolsArticle");
            }
            return api.listToolArticles(toolId, (mask & 2) != 0 ? null : type);
        }

        /**
         * Because size follows current and resType, bit 4 is the one that sets it to 20; current
         * and resType always pass through.
         */
        public static Observable pageEpidemicArticlesDefault(Api api, int current, int resType, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: esData");
            }
            return api.pageEpidemicArticles(current, resType, (mask & 4) != 0 ? 20 : size);
        }

        /**
         * Size, the fourth argument, defaults to 10 under bit 8, not the 20 used by the other
         * paged helpers; examId, groupCode and current pass through.
         */
        public static Observable pageExamQuestionsDefault(Api api, String examId, String groupCode, int current, int size, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: examQuestionList");
            }
            return api.pageExamQuestions(examId, groupCode, current, (mask & 8) != 0 ? 10 : size);
        }
    }
}
