/*
 * Declares the MVP roles for loading a questionnaire page by id and submitting a list of answers.
 * Both results are delivered through RxJava Observers wrapped in BaseEntity.
 */
package com.eldatro.riskconsult.ui.score.exam.questionnaire;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.RQuestionnaireAnswer;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QuestionnaireContract {

    interface View extends BaseContract.BaseView {
        /**
         * The page items are typed as Object, so code that reads them must cast them to the
         * concrete question types.
         */
        void showQuestionnaire(@NotNull BaseListBeen<Object> t);

        void showSubmitState(boolean success);
    }

    interface Model extends BaseContract.BaseModel {

        void loadQuestionnaire(@NotNull Observer<BaseEntity<BaseListBeen<Object>>> observer, @NotNull String id, int page_index);

        void submitAnswers(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull List<RQuestionnaireAnswer> list);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void submitAnswers(@NotNull List<RQuestionnaireAnswer> list);

        void loadQuestionList(@NotNull String qnId, int page);
    }
}
