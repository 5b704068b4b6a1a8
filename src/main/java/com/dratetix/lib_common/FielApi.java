/*
 * Retrofit declaration of fifteen parameterless GET endpoints under oss/sts/, one for each
 * category such as head, chat, live or feedback. Each returns an RxJava Observable of the same
 * BaseEntity<ResultBeen> wrapper. Callers pick the method for the category they need and
 * subscribe. The paths are relative, so the Retrofit instance that builds this interface supplies
 * the host.
 */
package com.dratetix.lib_common;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.ResultBeen;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface FielApi {

    /**
     * The path has no leading slash, so Retrofit resolves it against the path of the base URL and
     * not against the host root. Every method below follows the same pattern.
     */
    @GET("oss/sts/head")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getHeadSts();

    @GET("oss/sts/credentials")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getCredentialsSts();

    @GET("oss/sts/chat")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getChatSts();

    @GET("oss/sts/comment")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getCommentSts();

    @GET("oss/sts/live")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getLiveSts();

    @GET("oss/sts/social")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getSocialSts();

    @GET("oss/sts/face")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getFaceSts();

    @GET("oss/sts/screen")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getScreenSts();

    @GET("oss/sts/diag")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getDiagSts();

    @GET("oss/sts/others")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getOthersSts();

    @GET("oss/sts/answer")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getAnswerSts();

    @GET("oss/sts/feedback")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getFeedbackSts();

    @GET("oss/sts/qa")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getQaSts();

    @GET("oss/sts/fbase")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getFbaseSts();

    @GET("oss/sts/discuss")
    @NotNull
    public abstract Observable<BaseEntity<ResultBeen>> getDiscussSts();
}
