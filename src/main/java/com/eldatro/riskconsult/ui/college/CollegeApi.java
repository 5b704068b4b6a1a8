/*
 * Declares the Retrofit service for the college screens. Each method maps to one HTTP call, and
 * calling it builds a cold RxJava Observable that sends the request only when subscribed. Most
 * answers come wrapped in BaseEntity, and paged ones in BaseListBeen, with current as the page
 * number and size as the page length. Toggles such as thumbs use one path twice: POST sets the
 * state, DELETE clears it, and each answers with a Boolean. Methods returning ResponseBody hand
 * over the raw body, which the subscriber must read and close. Retrofit URL-encodes path ids, so a
 * "/" inside an id is sent as %2F.
 */
package com.eldatro.riskconsult.ui.college;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen;
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen;
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen;
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen;
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.LectureVideoBeen;
import com.eldatro.riskconsult.ui.college.entity.LevelBeen;
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen;
import com.eldatro.riskconsult.ui.college.entity.RQLectureVideoCommentBeen;
import com.eldatro.riskconsult.ui.college.entity.RQReleaseCase;
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentBeen;
import com.eldatro.riskconsult.ui.college.entity.SmallVideoCommentBeen;
import com.eldatro.riskconsult.ui.college.entity.SmallVideoDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The college (学院) endpoints: colleges, their tabs and levels, case discussions (Q&A), small videos and
 * lecture videos. Paths are relative like those of Api.java. The list pages that DetailsListModelImpl
 * reaches by full URL (college/major/res-page, college/case/discuss-page, college/small-video/cli-page,
 * college/lecture-video/cli-page, college/aspect/cli-page) go through {@link #getTypePage}.
 * Endpoints that answer with several differently shaped sections return the raw body, which the models parse.
 */
public interface CollegeApi {

    //学院
    @GET("college/college/cli-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CollegeHomeBeen.CollegeBeen>>> getCollegePage(
            @Query("current") int current,
            @Query("size") int size);

    /** {collegeList, lectureList, discussList} */
    @GET("college/home")
    public @NotNull Observable<ResponseBody> getHomeList();

    /**
     * Details of one college; e.g. id 12 requests college/college/info/12.
     */
    @GET("college/college/info/{collegeId}")
    public @NotNull Observable<BaseEntity<CollegeInfoBeen>> getCollegeInfo(@Path("collegeId") @NotNull String collegeId);

    //加入学院
    @POST("college/join/{collegeId}")
    public @NotNull Observable<BaseEntity<Boolean>> joinCollege(@Path("collegeId") @NotNull String collegeId);

    /** Whether the user has joined the college (true = joined). */
    @GET("college/join/state/{collegeId}")
    public @NotNull Observable<BaseEntity<Boolean>> updateCollegeSubscription(@Path("collegeId") @NotNull String collegeId);

    //关注学院导师(用户)
    @POST("soc/user-focus/{userId}")
    public @NotNull Observable<BaseEntity<Object>> followUser(@Path("userId") @Nullable String userId);

    /**
     * Undoes followUser on the same path; both answer with an untyped body, so only success or
     * failure matters.
     */
    @DELETE("soc/user-focus/{userId}")
    public @NotNull Observable<BaseEntity<Object>> unfollowUser(@Path("userId") @Nullable String userId);

    //学院分类(tab)
    /** [{dataType, typeName, typeId, asSon, discussData|smallVideoData|lectureVideoData|aspectData|aspectWeekData|resData}] */
    @GET("college/type/data")
    public @NotNull Observable<ResponseBody> getDetailsByType(@Query("typeId") @NotNull String typeId);

    /** One page of a section list; url is one of the full URLs named in the class comment. */
    @GET
    public @NotNull Observable<ResponseBody> getTypePage(@Url @NotNull String url,
                                                         @Query("typeId") @NotNull String typeId,
                                                         @Query("current") int current,
                                                         @Query("size") int size);

    /**
     * The levels of one tab, returned as a full list rather than a page.
     */
    @GET("college/level/list")
    public @NotNull Observable<BaseEntity<List<LevelBeen>>> getLevels(@Query("typeId") @NotNull String typeId);

    /** The master's dynamics (same store as Api.pageDynamics). */
    @GET("soc/talk-content/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<DynamicBeen>>> getExpertDynamics(
            @Query("targetUserId") @NotNull String expertId,
            @Query("current") int current,
            @Query("size") int size);

    //专题(切面)
    @GET("college/aspect/week-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<AspectWeekBeen>>> getAspectWeekList(
            @Query("collegeId") @NotNull String collegeId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Overload of the week list: the extra week query narrows it to the articles of that one week,
     * still paged.
     */
    @GET("college/aspect/week/article-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<AspectWeekListBeen>>> getAspectWeekList(
            @Query("collegeId") @NotNull String collegeId,
            @Query("week") @NotNull String week,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The axis view of a tab's aspects; e.g. current=2 with size=10 asks for the second page of
     * ten.
     */
    @GET("college/aspect/axis-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CollegeDetailsBeen.AspectAxisBeen>>> getAspectAxisPage(
            @Query("typeId") @NotNull String typeId,
            @Query("current") int current,
            @Query("size") int size);

    //病例讨论
    /** Thumb on a case discussion. */
    @POST("college/case/thumb/{caseId}")
    public @NotNull Observable<BaseEntity<Boolean>> enableCaseStatus(@Path("caseId") @NotNull String caseId);

    /** Takes back the thumb on a case discussion. */
    @DELETE("college/case/thumb/{caseId}")
    public @NotNull Observable<BaseEntity<Boolean>> disableCaseStatus(@Path("caseId") @NotNull String caseId);

    /**
     * The answers to a case come separately from getCommentPage.
     */
    @GET("college/case/info/{caseId}")
    public @NotNull Observable<BaseEntity<CaseDetailsBeen>> getCaseDetails(@Path("caseId") @NotNull String caseId);

    /** {id, name, nodes[]} tree of the case types of a college. */
    @GET("college/case/type-tree")
    public @NotNull Observable<ResponseBody> getTypeTree(@Query("collegeId") @NotNull String collegeId,
                                                         @Query("type") @NotNull String type);

    /**
     * Publishes a case; the converter serialises the whole RQReleaseCase as the request body.
     */
    @POST("college/case")
    public @NotNull Observable<BaseEntity<Boolean>> releaseCase(@Body @NotNull RQReleaseCase bean);

    /**
     * Answers to one case, paged; the replies under each answer come from getReplyList.
     */
    @GET("college/case/answer/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CommentDetailsBeen>>> getCommentPage(
            @Query("caseId") @NotNull String caseId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Posts an answer to a case; replyAnswer takes the same RQAnswerBeen type for replies under an
     * answer.
     */
    @POST("college/case/answer")
    public @NotNull Observable<BaseEntity<Boolean>> submitAnswer(@Body @NotNull RQAnswerBeen bean);

    /**
     * Thumb on one answer, cleared by the DELETE on the same path below.
     */
    @POST("college/case/answer/thumb/{answerId}")
    public @NotNull Observable<BaseEntity<Boolean>> praiseAnswer(@Path("answerId") @NotNull String answerId);

    @DELETE("college/case/answer/thumb/{answerId}")
    public @NotNull Observable<BaseEntity<Boolean>> cancelPraiseAnswer(@Path("answerId") @NotNull String answerId);

    /**
     * Adopts one answer by id; the Boolean body reports the outcome.
     */
    @PUT("college/case/answer/adopt/{answerId}")
    public @NotNull Observable<BaseEntity<Boolean>> adoptAnswer(@Path("answerId") @NotNull String answerId);

    /**
     * Deleting uses the bare answer path, while the thumb sits under /thumb, so the two paths must
     * not be swapped.
     */
    @DELETE("college/case/answer/{answerId}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteAnswer(@Path("answerId") @NotNull String answerId);

    /**
     * Reads a Boolean state of one answer by its id.
     */
    @GET("college/case/answer/status/{answerId}")
    public @NotNull Observable<BaseEntity<Boolean>> getAnswerStatus(@Path("answerId") @NotNull String answerId);

    /**
     * Replies under one answer, paged the same way as the answers themselves.
     */
    @GET("college/case/answer/replay-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<CommentDetailsBeen.ReplayBeen>>> getReplyList(
            @Query("answerId") @NotNull String answerId,
            @Query("current") int current,
            @Query("size") int size);

    @POST("college/case/answer/replay")
    public @NotNull Observable<BaseEntity<Boolean>> replyAnswer(@Body @NotNull RQAnswerBeen bean);

    /**
     * Removes one reply by its own id, not by the id of its answer.
     */
    @DELETE("college/case/answer/replay/{replyId}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteReply(@Path("replyId") @NotNull String replyId);

    //讲座视频章节
    @GET("college/lecture-video/chapter/list")
    public @NotNull Observable<BaseEntity<List<VideoChapterBeen>>> chapterList(@Query("lectureId") @NotNull String lectureId);

    //小视频
    @GET("college/small-video/info/{videoId}")
    public @NotNull Observable<BaseEntity<SmallVideoDetailsBeen>> smallVideoDetails(@Path("videoId") @NotNull String videoId);

    /**
     * Like on a small video; cancelLikeSmallVideo below clears it on the same path.
     */
    @POST("college/small-video/thumb/{videoId}")
    public @NotNull Observable<BaseEntity<Boolean>> likeSmallVideo(@Path("videoId") @NotNull String videoId);

    /**
     * Clears a like set by likeSmallVideo.
     */
    @DELETE("college/small-video/thumb/{videoId}")
    public @NotNull Observable<BaseEntity<Boolean>> cancelLikeSmallVideo(@Path("videoId") @NotNull String videoId);

    /**
     * Top-level comments on a small video; each comment's replies come from smallVideoReplyList
     * with that comment's id.
     */
    @GET("college/small-video/comment/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SmallVideoCommentBeen>>> smallVideoCommentList(
            @Query("videoId") @NotNull String videoId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Replies under one small-video comment, paged like the comments.
     */
    @GET("college/small-video/comment/replay-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SmallVideoCommentBeen.ReplayBeen>>> smallVideoReplyList(
            @Query("commentId") @NotNull String commentId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Posts a comment or a reply as RQVideoCommentBeen; the Boolean answer only reports success.
     */
    @POST("college/small-video/comment")
    public @NotNull Observable<BaseEntity<Boolean>> postSmallVideoComment(@Body @NotNull RQVideoCommentBeen bean);

    @DELETE("college/small-video/comment/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteSmallVideoComment(@Path("commentId") @NotNull String commentId);

    /**
     * Comment thumbs are keyed by commentId alone, so the same call serves comments on any small
     * video.
     */
    @POST("college/small-video/comment/thumb/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> likeSmallVideoComment(@Path("commentId") @NotNull String commentId);

    @DELETE("college/small-video/comment/thumb/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> cancelLikeSmallVideoComment(@Path("commentId") @NotNull String commentId);

    //讲座视频
    @GET("college/lecture-video/info/{chapterId}")
    public @NotNull Observable<BaseEntity<LectureVideoBeen>> getLectureVideoDetails(@Path("chapterId") @NotNull String chapterId);

    /**
     * Lecture thumbs, details and comments are all keyed by a chapter id from chapterList, not by
     * the lecture id.
     */
    @POST("college/lecture-video/thumb/{chapterId}")
    public @NotNull Observable<BaseEntity<Boolean>> thumbLectureVideo(@Path("chapterId") @NotNull String chapterId);

    /**
     * Takes back a lecture thumb; like the POST, it answers with a Boolean.
     */
    @DELETE("college/lecture-video/thumb/{chapterId}")
    public @NotNull Observable<BaseEntity<Boolean>> unthumbLectureVideo(@Path("chapterId") @NotNull String chapterId);

    /**
     * Lecture comments reuse the small-video comment types, so both comment lists parse into the
     * same classes.
     */
    @GET("college/lecture-video/comment/page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SmallVideoCommentBeen>>> getLectureCommentPage(
            @Query("chapterId") @NotNull String chapterId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Replies under one lecture comment, paged by current and size.
     */
    @GET("college/lecture-video/comment/replay-page")
    public @NotNull Observable<BaseEntity<BaseListBeen<SmallVideoCommentBeen.ReplayBeen>>> getLectureCommentReplayPage(
            @Query("commentId") @NotNull String commentId,
            @Query("current") int current,
            @Query("size") int size);

    /**
     * Posts a lecture comment with its own request type, unlike the shared response types above.
     */
    @POST("college/lecture-video/comment")
    public @NotNull Observable<BaseEntity<Boolean>> postLectureComment(@Body @NotNull RQLectureVideoCommentBeen bean);

    @DELETE("college/lecture-video/comment/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> deleteLectureComment(@Path("commentId") @NotNull String commentId);

    /**
     * Thumb on a lecture comment; unthumbLectureComment below takes it back.
     */
    @POST("college/lecture-video/comment/thumb/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> thumbLectureComment(@Path("commentId") @NotNull String commentId);

    /**
     * Takes back a thumb set by thumbLectureComment on the same path.
     */
    @DELETE("college/lecture-video/comment/thumb/{commentId}")
    public @NotNull Observable<BaseEntity<Boolean>> unthumbLectureComment(@Path("commentId") @NotNull String commentId);
}
