package com.eldatro.riskconsult.base.mvp.comment;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CommentBeen;
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen;
import com.eldatro.riskconsult.entity.commont.RichTextBeen;
import com.eldatro.riskconsult.entity.request.LearDataBeen;
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for screens that show comments, rich text and download info. The presenter, view and
 * model here each extend their BaseContract counterpart.
 */
public interface CommentBaseContract {
    interface BasePresenter extends BaseContract.BasePresenter {
        /**
         * Presenter calls return nothing. Results reach the view only through the BaseView
         * callbacks below.
         */
        void requestCommentList(@NotNull String type, int id, int page);
        void submitLearnData(@NotNull LearDataBeen rq);
        void requestDownloadInfo(@NotNull String type, int coin);
        void verifyEmail(@NotNull String indexId, @NotNull String email);
        void submitComment(@NotNull RqComment rq);
        void thumbComment(@NotNull RqThumb rq);
        void cancelThumb(@NotNull RqThumb rq);
        void collect(@NotNull String indexId);
        void cancelCollect(@NotNull String indexId);
    }
    interface BaseView extends BaseContract.BaseView{
        void onCancelThumbSuccess();
        /**
         * The list arrives together with the page it belongs to.
         */
        void showComments(@NotNull List<CommentBeen> comments, int page);
        void onCollectSuccess();
        void onCollectCancelled();
        void onDownloadResult(boolean success);
        void showRichText(@NotNull RichTextBeen richText);
        void showDownloadInfo(@NotNull DownloadInfoBeen info , @NotNull String type, int judgeAwardState);
        void onCommentSubmitted();
        void onThumbSuccess();
    }
    /**
     * Every model call returns void. Its result is delivered to the given RxJava Observer, wrapped
     * in BaseEntity.
     */
    interface BaseModel extends BaseContract.BaseModel{
        void getCommentList(@NotNull Observer<BaseEntity<BaseListBeen<CommentBeen>>> com, @NotNull String type, int page);
        void postLearnData(@NotNull Observer<BaseEntity<Boolean>> com, @NotNull LearDataBeen rq);
        void getDownloadInfo(@NotNull Observer<BaseEntity<DownloadInfoBeen>> com, @NotNull String type);
        /**
         * Here the id is a String, while requestCommentList takes an int id. Callers must convert
         * it.
         */
        void getRichText(@NotNull Observer<BaseEntity<RichTextBeen>> com, @NotNull String type, @NotNull String id, int page);
        void postComment(@NotNull Observer<BaseEntity<Object>> com, @NotNull RqComment rq);
        void cancelCollectResource(@NotNull Observer<BaseEntity<Object>> com, @NotNull String type);
        void postThumb(@NotNull Observer<BaseEntity<Object>> com, @NotNull RqThumb rq);
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> com, @NotNull RqThumb rq);
        void postReadTask(@NotNull Observer<BaseEntity<Boolean>> com, @NotNull RQReadTaskBeen rq);
        void sendEmail(@NotNull Observer<BaseEntity<Boolean>> com, @NotNull String type, @NotNull String rq);
        void collectResource(@NotNull Observer<BaseEntity<Object>> com, @NotNull String rq);
    }
}
