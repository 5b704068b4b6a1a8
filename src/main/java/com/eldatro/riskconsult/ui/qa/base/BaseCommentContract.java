/*
 * Groups the comment operations that the question details contract reuses: saving and counting
 * drafts, loading answer pages, liking, submitting answers and voice times, and deleting. Each
 * model call returns void and passes its result to an RxJava Observer. Draft calls give a plain
 * String or Integer, while server calls wrap their result in BaseEntity. The presenter mirrors
 * these calls under its own names, and the view gets the outcomes, such as a plain List of
 * AnswerBeen instead of the paged BaseListBeen.
 */
package com.eldatro.riskconsult.ui.qa.base;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen;
import com.eldatro.riskconsult.entity.request.RqAnswerBeen;
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 公共评论-点赞、提交、草稿保存网络请求
 */
public interface BaseCommentContract {

    interface BaseCommentModel extends BaseContract.BaseModel {
        //保存草稿
        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen draftBeen);
        //获取草稿数量
        void loadDraftCount(@NotNull Observer<Integer> observer,@NotNull String id);
        //获取回答列表
        void getAnswerList(@NotNull Observer<BaseEntity<BaseListBeen<AnswerBeen>>> observer, @NotNull String questionId,int page, int pageSize);
        //评论点赞
        void likeComment(@NotNull Observer<BaseEntity<Object>> observer,@NotNull String answerId, boolean isLiked);
        //提交回答
        void submitAnswer(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull RqAnswerBeen answerBeen);
        //提交语音
        void submitVoiceTimes(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull VoiceTimesBeen voices);

        //删除评论
        void deleteAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    interface BaseCommentPresenter extends BaseContract.BasePresenter {
        /** 查询草稿数量 */
        void loadDraftCount(@NotNull String id);
        /** 保存草稿**/
        void saveDraftContent(@NotNull DraftBeen been);
        /** 删除回答 */
        void removeAnswer(@NotNull String answerId);

        /**
         * showAnswerSent takes no flag, unlike showAnswerDeleted, which receives a success
         * boolean.
         */
        void submitAnswerRequest(@NotNull RqAnswerBeen requestBeen);
        void submitVoice(@NotNull VoiceTimesBeen voiceTimesBeen);
        /**
         * page and pageSize are passed through as given; their range is not checked here.
         */
        void loadAnswers(@NotNull String questionId, int page, int pageSize);
        /**
         * Takes the whole AnswerBeen, while the model's likeComment takes only an answerId and the
         * flag. The view's updateAnswer receives the same bean and flag pair.
         */
        void updateAnswerState(@NotNull AnswerBeen commentBeen, boolean isLiked);
    }

    /**
     * showAnswers gets a plain List with no paging fields, and showDraftCount gets an int, the
     * same value type that loadDraftCount gives its Observer.
     */
    interface BaseCommentView extends BaseContract.BaseView {
        void showAnswerSent();
        /**
         * Receives the result of deleting an answer.
         */
        void showAnswerDeleted(boolean success);
        /** 显示提示消息 */
        void showMessage(@NotNull String msg);
        /** 更新评论点赞状态*/
        void updateAnswer(@NotNull AnswerBeen answerBeen, boolean isLiked);
        /** 显示回答列表 */
        void showAnswers(@NotNull List<AnswerBeen> data);
        /** 显示草稿数量*/
        void showDraftCount(int count);
    }
}
