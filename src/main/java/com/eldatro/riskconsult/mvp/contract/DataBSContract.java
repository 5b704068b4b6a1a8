/*
 * MVP contract for liking and unliking items by list position, posting and deleting comments, and
 * paging through the replies under one answer.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 动态评论底部弹窗契约
 */
public interface DataBSContract {
    interface View extends BaseContract.BaseView {
        /**
         * thumbUp and cancelThumb take an int position, as requestThumbUp and requestCancelThumb
         * do.
         */
        void thumbUp(int position);
        void onCommentSuccess();
        /**
         * Carries whether the delete succeeded and whether the deleted item was the head comment
         * rather than a reply.
         */
        void deleteResult(boolean success, boolean isComment);
        void showAnswerReplies(@NotNull List<AnswerReplayBeen2> replies);
        void cancelThumb(int position);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The like and comment calls carry an untyped Object payload, whereas deleteComment
         * carries a Boolean.
         */
        void sendComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqComment request);
        void sendThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb request);
        void loadAnswerReplies(@NotNull Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> observer, @NotNull String dynamicId, @NotNull String answerId, int currentPage);
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb request);
        /**
         * Takes only an id, with no parameter for the isComment flag the Presenter receives, so
         * that flag has to be kept outside the Model call to reach deleteResult.
         */
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void requestThumbUp(@NotNull RqThumb thumb, int position);
        void requestCancelThumb(@NotNull RqThumb thumb, int position);
        void submitComment(@NotNull RqComment comment);
        void deleteComment(@NotNull String id, boolean isComment);
        /**
         * Names its first argument indexId, while the Model's loadAnswerReplies calls it
         * dynamicId.
         */
        void loadAnswerReplies(@NotNull String indexId, @NotNull String answerId, int page);
    }
}
