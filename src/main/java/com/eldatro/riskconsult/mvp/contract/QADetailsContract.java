package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerBeen;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;
import com.eldatro.riskconsult.entity.request.RqAnswerBeen;
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MVP contract for one question's detail page. It covers the question, its paged answers and a
 * locally stored draft. It also covers collect, like, delete, reply and answer submission.
 */
public interface QADetailsContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示问题详情
         * @param data 数据
         */
        void showQuestionDetail(@NotNull QAContentBeen data);

        /**
         * 显示回答
         * @param list 数据
         */
        void showAnswers(@NotNull List<AnswerBeen> list);

        /**
         * 显示回答赞赏
         * @param answer 回答
         * @param position 位置
         */
        void showAnswerLiked(@NotNull AnswerBeen answer, int position);

        /**
         * 显示取消回答赞赏
         * @param answer 回答
         * @param position 位置
         */
        void onThumbCancelled(@NotNull AnswerBeen answer, int position);

        /**
         * Shows the draft that loadDraft produced for this question.
         */
        void showDraft(@NotNull DraftBeen data);

        void onDraftSaved(boolean isDraft);

        /**
         * Whether the current user is an expert, as checkExpert reported it.
         */
        void showExpertState(boolean isExpert);

        /**
         * Signals that cancelCollect succeeded.
         */
        void onCollectCancelled();

        void onCollectSucceeded();

        void onAnswerDeleted(boolean isDeleted);

        void onAnswerReplied();
        void onAnswerAdded();
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载问题详情
         * @param entityObserver 回调
         * @param questionId 问题id
         */
        void loadQuestionDetail(@NotNull Observer<BaseEntity<QAContentBeen>> entityObserver, @NotNull String questionId);

        /**
         * 加载回答
         * @param entityObserver 回调
         * @param questionId 问题id
         * @param pageIndex 页码
         */
        void loadAnswers(@NotNull Observer<BaseEntity<BaseListBeen<AnswerBeen>>> entityObserver, @NotNull String questionId, int pageIndex);

        /**
         * Unlike the network calls in this model, the observer gets the DraftBeen itself, with no
         * BaseEntity wrapper.
         */
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String questionId);

        /**
         * Also unwrapped: the observer receives a plain String, not a BaseEntity.
         */
        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen draft);

        void thumbAnswer(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String answerId);

        void commentAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RqAnswerBeen rqAnswerBeen);

        /**
         * Deletes one answer by its id; the server answers with a Boolean.
         */
        void deleteAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String answerId);

        void cancelCollectQuestion(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String questionId);

        void collectQuestion(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String questionId);

        /**
         * userId may be null, unlike the ids of every other call in this model.
         */
        void checkExpert(@NotNull Observer<BaseEntity<Boolean>> observer, @Nullable String userId);

        /**
         * Voice play times go up in their own request object, and the answer is a Boolean.
         */
        void uploadVoiceTimes(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull VoiceTimesBeen voiceTimesBeen);

        void cancelAnswerThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String answerId);

        /**
         * Uses the same RqAnswerBeen request type as commentAnswer.
         */
        void replyAnswer(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqAnswerBeen rqAnswerBeen);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadQuestionDetail(@NotNull String id);
        void loadAnswers(@NotNull String questionId, int page);
        void loadDraft(@NotNull String id);
        void saveDraft(@NotNull DraftBeen been);
        void updateVoiceTimes(@NotNull VoiceTimesBeen been);
        void thumbUp(@NotNull AnswerBeen currentData, int position);
        void cancelThumbUp(@NotNull AnswerBeen currentData, int position);
        void publishAnswer(@NotNull RqAnswerBeen been);
        void replyAnswer(@NotNull RqAnswerBeen been);
        void deleteAnswer(@NotNull String id);
        void collect(@NotNull String id);
        void cancelCollect(@NotNull String id);
        void checkExpert(@Nullable String userId);
    }
}
