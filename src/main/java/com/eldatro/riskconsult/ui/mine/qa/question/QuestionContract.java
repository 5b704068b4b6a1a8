/*
 * Contract for the question list. The presenter's loadQuestions takes the same asExamine and page
 * pair as the model's fetchQuestions. The model's reply reaches an Observer wrapped in
 * BaseListBeen and BaseEntity, and showQuestions gets the unwrapped QAContentBeen list.
 */
package com.eldatro.riskconsult.ui.mine.qa.question;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QuestionContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Arguments come in the same order as in fetchQuestions: asExamine first, then page.
         */
        void loadQuestions(int asExamine, int page);
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showQuestions(@NotNull List<QAContentBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        /**
         * Loads one page of questions, filtered by asExamine.
         */
        void fetchQuestions(
                @NotNull Observer<BaseEntity<BaseListBeen<QAContentBeen>>> result,
                int asExamine, int page
        );
    }
}
