/*
 * MVP contract for one post's detail page: loading the post and its paged answers, liking the post
 * or a single answer, commenting, replying, and deleting comments. Post likes are keyed only by a
 * dynamic id string, while answer likes use an RqThumb body plus a list position. Each Model call
 * reports through an RxJava Observer, and each kind of result has its own View callback.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerBeen;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.entity.request.RqDynamicBody;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 动态详情契约
 */
public interface DynamicDetailsContract {
    interface View extends BaseContract.BaseView {
        void showDynamicDetail(@NotNull DynamicBeen dynamic);
        void showAnswers(@NotNull List<AnswerBeen> answers);
        /**
         * commentThumbSuccess and cancelCommentThumbSuccess take an int position, as
         * thumbUpComment and cancelCommentThumb do; thumbSuccess takes no argument.
         */
        void commentThumbSuccess(int position);
        void cancelCommentThumbSuccess(int position);
        void thumbSuccess();
        void onCommentSent();
        /**
         * Carries a single success flag, with no second flag like the one
         * DataBSContract.deleteResult takes.
         */
        void deleteCommentResult(boolean isSuccess);
        void replySuccess();
        /**
         * A distinct callback from cancelCommentThumbSuccess; keep the two apart when wiring the view.
         */
        void cancelThumbSuccess();
    }

    interface Model extends BaseContract.BaseModel {
        void loadDynamicDetail(@NotNull Observer<BaseEntity<DynamicBeen>> observer, @NotNull String dynamicId);
        void loadAnswers(@NotNull Observer<BaseEntity<BaseListBeen<AnswerBeen>>> observer, @NotNull String dynamicId, int currentPage);
        void sendThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);
        /**
         * Post likes take only the dynamic id string, whereas sendThumb and cancelThumb take an
         * RqThumb body.
         */
        void thumbDynamic(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String dynamicId);
        void cancelDynamicThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String dynamicId);
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String commentId);
        /**
         * postDynamicReply and postDynamicComment take the same RqDynamicBody type.
         */
        void postDynamicReply(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqDynamicBody body);
        void postDynamicComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqDynamicBody body);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The Presenter calls the post id talkId, while the Model calls it dynamicId.
         */
        void getDynamicDetails(@NotNull String talkId);
        void getCommentList(@NotNull String talkId, int page);
        void sendComment(@NotNull RqDynamicBody commentRqBody);
        void replyComment(@NotNull RqDynamicBody commentRqBody);
        void thumb(@NotNull String talkId);
        void cancelThumb(@NotNull String talkId);
        void thumbUpComment(@NotNull RqThumb body, int position);
        void cancelCommentThumb(@NotNull RqThumb body, int position);
        /**
         * Takes only the comment id, as the Model's deleteComment does.
         */
        void deleteComment(@NotNull String id);
    }
}
