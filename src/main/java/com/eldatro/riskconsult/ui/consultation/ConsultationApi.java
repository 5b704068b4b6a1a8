/*
 * Declares Retrofit HTTP endpoints for the consultation feature: banners, reviews, experts,
 * applications, articles, chat and video room info, coins, and lookup lists of provinces, cities,
 * hospitals, majors and doctor titles. Each method returns an RxJava Observable. With Retrofit's
 * RxJava adapter, the request is sent when the Observable is subscribed, and paths resolve against
 * the base URL of the Retrofit instance that builds it. Most responses are wrapped in BaseEntity,
 * and paged ones carry a BaseListBeen inside it. Several paths are reached by two methods with
 * different query sets.
 */
package com.eldatro.riskconsult.ui.consultation;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen2;
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen;
import com.eldatro.riskconsult.entity.commont.MajorBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ChatRoomInfo;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen;
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen;
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen;
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen;
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQApplyDealWithBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQDiagBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQGroupDealWithBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RTCRoomInfoBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen;
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen;
import com.eldatro.riskconsult.ui.consultation.entity.TCDepartmentBeen;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ConsultationApi {

    /**
     * Holds one shared instance in a static field and has no other members.
     */
    final class Companion{
        public final static Companion instance = new Companion();
    }
    @GET("diagnose/apply/notice")
    @NotNull
    public Observable<BaseEntity<List<ConsultationBannerBeen>>> getBanners();
    /**
     * Same path as getExpReviewPage, but sends only current and size.
     */
    @GET("diagnose/apply/exp-review")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> getExpReviews(@Query("current") int current, @Query("size") int size);
    /**
     * Both chat-room-info and room-info take the same id query but return different room types.
     */
    @GET("diagnose/apply/chat-room-info")
    @NotNull
    public Observable<BaseEntity<ChatRoomInfo>> getChatRoomInfo(@Query("id") @NotNull String id);
    /**
     * Sends DELETE with a form body: hasBody lets Retrofit attach the url-encoded id field, which
     * a plain DELETE annotation would not allow.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @HTTP(method = "DELETE", path = "diagnose/article", hasBody = true)
    @NotNull
    public Observable<BaseEntity<Boolean>> deleteArticle(@Field("id") @NotNull String id);
    /**
     * The province list is unpaged; getCities and getHospitals each take a province string.
     */
    @GET("exp/expert/province")
    @NotNull
    public Observable<BaseEntity<List<String>>> getProvinces();
    @GET("exp/adept/1")
    @NotNull
    public Observable<BaseEntity<List<MajorBeen>>> getMajors();
    /**
     * Returns the raw ResponseBody, not a BaseEntity, so the caller parses the search result
     * itself.
     */
    @GET("res/es/search/diag-article")
    @NotNull
    public Observable<ResponseBody> searchArticles(@Query("keyWord") @NotNull String keyWord);
    @GET("diagnose/list/power")
    @NotNull
    public Observable<BaseEntity<PermissionResultBeen>> getPermissions();
    @GET("diagnose/patient/by-diag")
    @NotNull
    public Observable<BaseEntity<ConsultationDataBeen>> getPatientByDiag(@Query("diagId") @NotNull  String diagId);
    /**
     * getExpDiagCoin and getUserDiagCoin return the same DiagCoinBeen type from two different coin
     * paths.
     */
    @GET("coin/exp/diag-coin")
    @NotNull
    public Observable<BaseEntity<DiagCoinBeen>> getExpDiagCoin();
    @GET("diagnose/apply/exp-review")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> getExpReviewPage(@Query("pageType") int pageType, @Query("current") int current, @Query("startTime") @Nullable Long startTime, @Query("endTime") @Nullable Long endTime, @Query("size") int size);
    /**
     * The request object becomes the body through whichever Retrofit converter is configured.
     */
    @PUT("diagnose/apply/handle")
    @NotNull
    public Observable<BaseEntity<Boolean>> handleApply(@Body @NotNull RQApplyDealWithBeen rqApplyDealWithBeen);
    @POST("diagnose/apply")
    @NotNull
    public Observable<BaseEntity<Boolean>> submitConsultation(@Body @NotNull RQConsultationBeen rqConsultationBeen);
    @POST("diagnose/article")
    @NotNull
    public Observable<BaseEntity<Boolean>> submitDiag(@Body @NotNull RQDiagBeen rqDiagBeen);
    @PUT("diagnose/apply/group/audit-diag")
    @NotNull
    public Observable<BaseEntity<Boolean>> auditGroupDiag(@Body @NotNull RQGroupDealWithBeen rqGroupDealWithBeen);
    @POST("diagnose/result/cli-n")
    @NotNull
    public Observable<BaseEntity<Boolean>> submitSuggest(@Body @NotNull RQSuggestBeen rqSuggestBeen);
    /**
     * Shares its path with getMyReviews, which sends only current and size.
     */
    @GET("diagnose/apply/review")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> getReviews(@Query("pageType") int pageType, @Query("current") int current, @Query("startTime") @Nullable Long startTime, @Query("endTime") @Nullable Long endTime, @Query("size") int size);
    /**
     * Same path as getDiagExpertsByMap; this form fixes the query to asDiagnose, current and size.
     */
    @GET("diagnose/apply-expert/diag-exp-page")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ResExpertBeen>>> getDiagExperts(@Query("asDiagnose") int asDiagnose, @Query("current") int current, @Query("size") int size);
    /**
     * startTime is a non-null String here, unlike the nullable Long bounds on the review pages.
     */
    @GET("diagnose/apply-expert/diag-statistic")
    @NotNull
    public Observable<BaseEntity<HistoryDiagnosisBeen>> getDiagStatistic(@Query("countType") int countType, @Query("startTime") @NotNull String startTime);
    @GET("diagnose/apply-expert/apply-page")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ConsultationMsgBeen>>> getApplyPage(@Query("status") int status, @Query("current") int current, @Query("size") int size);
    @GET("coin/user/diag-coin")
    @NotNull
    public Observable<BaseEntity<DiagCoinBeen>> getUserDiagCoin();
    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value in the map
     * with an error.
     */
    @GET("diagnose/apply-expert/diag-exp-page")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ResExpertBeen>>> getDiagExpertsByMap(@QueryMap @NotNull Map<String, Object> options);
    /**
     * Cities are paged by current and size within the given province.
     */
    @GET("exp/expert/city")
    @NotNull
    public Observable<BaseEntity<List<String>>> getCities(@Query("province") @NotNull String province, @Query("current") int current, @Query("size") int size);
    @GET("diagnose/apply/group/diag-page")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<DepartmentApplyBeen>>> getGroupDiagPage(@Query("groupStatus") int groupStatus, @Query("current") int current, @Query("size") int size);
    /**
     * Form-encoded PUT: diagId travels in the request body, not the URL.
     */
    @FormUrlEncoded
    @PUT("diagnose/apply/exp/diag-end")
    @NotNull
    public Observable<BaseEntity<Boolean>> endDiag(@Field("diagId") @NotNull String diagId);
    @GET("diagnose/apply/review")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> getMyReviews(@Query("current") int current, @Query("size") int size);
    /**
     * Unlike getCities, this list is not paged; it filters by both province and city.
     */
    @GET("exp/expert/hospital")
    @NotNull
    public Observable<BaseEntity<List<ExperHospitalBeen>>> getHospitals(@Query("province") @NotNull String province, @Query("city") @NotNull String city);
    @GET("diagnose/apply/group/department")
    @NotNull
    public Observable<BaseEntity<TCDepartmentBeen>> getDepartments();
    @GET("diagnose/apply/room-info")
    @NotNull
    public Observable<BaseEntity<RTCRoomInfoBeen>> getRoomInfo(@Query("id") @NotNull String id);
    @GET("hos/doctor-title/v2")
    @NotNull
    public Observable<BaseEntity<List<DoctorTitleBeen2>>> getDoctorTitles();
    @GET("diagnose/apply/info")
    @NotNull
    public Observable<BaseEntity<ConsultationApplyInfoBeen>> getApplyInfo(@Query("id") @NotNull String id);
    /**
     * Articles are paged per consultation id, given as diagId.
     */
    @GET("diagnose/article/page")
    @NotNull
    public Observable<BaseEntity<BaseListBeen<TCArticleBeen>>> getArticlePage(@Query("diagId") @NotNull String diagId, @Query("current") int current, @Query("size") int size);

}
