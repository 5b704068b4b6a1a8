/*
 * Defines the comment details screen, where the replies under one answer are listed, drafted, sent
 * and deleted. Model calls return void and deliver results to RxJava Observers. Draft storage
 * calls give a String, DraftBeen or Integer, and network calls give results wrapped in BaseEntity.
 * The presenter's deleteReply takes a position that the model's deleteReply does not, and the
 * view's showReplyDeleted receives a position back.
 */
package com.eldatro.riskconsult.ui.qa.details.comment;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen;
import com.eldatro.riskconsult.entity.request.RqAnswerBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * MVP 契约接口 - 评论详情
 */
public interface CommentDetailsContract {

    interface View extends BaseContract.BaseView {
        /** 显示回复列表 */
        void showReplies(@NotNull List<ReplayBeen> data);
        /** 显示回复评论草稿*/
        void showDraft(@NotNull DraftBeen been, int type);
        /** 回复已发表 */
        void showReplySent(boolean success);
        /** 草稿已删除*/
        void showDraftDeleted(int count);
        /** 显示提示消息: BaseView.showMessage */

        /** 回复已删除 */
        void showReplyDeleted(boolean deleted, int position);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Takes both the question id and the answer id plus a page number. The model's
         * getReplyList takes the same three values in the same order.
         */
        void getReplays(@NotNull String questionId, @NotNull String answerId, int pageNo);
        void submitAnswer(@NotNull RqAnswerBeen params);
        void saveDraft(@NotNull DraftBeen data);
        /**
         * code is extra here, and the view's showDraft takes an int type, but the model's
         * loadDraft takes only the id.
         */
        void getDraft(@NotNull String id, int code);
        void deleteDraft(@NotNull String id);
        void deleteReply(@NotNull String id, int position);
    }

    /**
     * Has its own draft calls (save, load, delete) instead of extending BaseCommentModel.
     */
    interface Model extends BaseContract.BaseModel {
        /** 获取回复列表 */
        void getReplyList(@NotNull Observer<BaseEntity<BaseListBeen<ReplayBeen>>> observer,
                                 @NotNull String questionId, @NotNull String answerId,int page);


        //保存草稿
        void saveDraft(@NotNull Observer<String> observer,@NotNull DraftBeen content);
        //加载草稿
        void loadDraft(@NotNull Observer<DraftBeen> observer,@NotNull String id);
        //删除草稿
        void deleteDraft(@NotNull Observer<Integer> observer, @NotNull String id);
        /** 提交回复评论*/
        void submitReply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RqAnswerBeen answerBeen);
        //删除回复
        void deleteReply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

    }
}
