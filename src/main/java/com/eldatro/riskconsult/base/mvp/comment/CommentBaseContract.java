/*
 * Declares the three roles of the comment feature's model-view-presenter split. The presenter
 * starts requests for comments, learning data, download info, email checks, thumbs and collecting,
 * and returns nothing. Outcomes reach the screen through the view callbacks. Every model method
 * takes its Observer first and hands it a server reply wrapped in BaseEntity.
 */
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

public interface CommentBaseContract {
    interface BasePresenter extends BaseContract.BasePresenter {
        /**
         * getCommentList takes no type, so type matters only on the view side; page picks which
         * page of comments is asked for.
         */
        void requestCommentList(@NotNull String indexId, int page, int type);
        void submitLearnData(@NotNull LearDataBeen rq);
        /**
         * As with the comment list, getDownloadInfo takes no type, which is why showDownloadInfo
         * receives indexId and type alongside the info.
         */
        void requestDownloadInfo(@NotNull String indexId, int type);
        void verifyEmail(@NotNull String indexId, @NotNull String email);
        void submitComment(@NotNull RqComment rq);
        void thumbComment(@NotNull RqThumb rq);
        /**
         * Takes the same RqThumb shape as thumbComment, so one request object can both set and
         * undo a thumb.
         */
        void cancelThumb(@NotNull RqThumb rq);
        void collect(@NotNull String indexId);
        void cancelCollect(@NotNull String indexId);
    }
    interface BaseView extends BaseContract.BaseView{
        void onCancelThumbSuccess();
        /**
         * The list arrives together with the type given to requestCommentList.
         */
        void showComments(@NotNull List<CommentBeen> comments, int type);
        void onCollectSuccess();
        void onCollectCancelled();
        /**
         * A single flag reports the outcome, with no error detail passed to the view.
         */
        void onDownloadResult(boolean success);
        void showRichText(@NotNull RichTextBeen richText);
        void showDownloadInfo(@NotNull DownloadInfoBeen info , @NotNull String indexId, int type);
        void onCommentSubmitted();
        void onThumbSuccess();
    }
    interface BaseModel extends BaseContract.BaseModel{
        void getCommentList(@NotNull Observer<BaseEntity<BaseListBeen<CommentBeen>>> observer, @NotNull String indexId, int page);
        void postLearnData(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull LearDataBeen rq);
        void getDownloadInfo(@NotNull Observer<BaseEntity<DownloadInfoBeen>> observer, @NotNull String indexId);
        /**
         * type selects the detail endpoint; a plain-text article is also saved as an html file under
         * mFileDir.
         */
        void getRichText(@NotNull Observer<BaseEntity<RichTextBeen>> observer, @NotNull String indexId, @NotNull String mFileDir, int type);
        void postComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqComment rq);
        void cancelCollectResource(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String id);
        void postThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rq);
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rq);
        void postReadTask(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQReadTaskBeen rq);
        /**
         * Takes the same indexId and email that verifyEmail receives and reports a Boolean result.
         */
        void sendEmail(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String indexId, @NotNull String email);
        void collectResource(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String id);
    }
}
