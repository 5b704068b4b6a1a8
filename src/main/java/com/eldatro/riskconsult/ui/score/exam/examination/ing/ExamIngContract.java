/*
 * Defines MVP roles for exam questions: the model loads one page of ExamQuestionBeen entries into
 * an RxJava observer, and the view receives the whole BaseListBeen rather than a bare list.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ing;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ExamIngContract {
    interface View extends BaseContract.BaseView {
        void showQuestions( @NotNull BaseListBeen<ExamQuestionBeen> questionBeens);
    }

    interface Model extends BaseContract.BaseModel {
        void loadQuestion( @NotNull Observer<BaseEntity<BaseListBeen<ExamQuestionBeen>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
