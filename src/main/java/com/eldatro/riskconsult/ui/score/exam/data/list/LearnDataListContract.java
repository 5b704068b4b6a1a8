/*
 * Defines MVP roles for a data list tied to one exam: the model loads ExamDataBeen entries by exam
 * id into an RxJava observer, without paging, and the view shows them.
 */
package com.eldatro.riskconsult.ui.score.exam.data.list;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LearnDataListContract {
    interface View extends BaseContract.BaseView {
        void showExamData( @NotNull List<ExamDataBeen> examDataBeenList);
    }

    interface Model extends BaseContract.BaseModel {
        void loadExamData( @NotNull Observer<BaseEntity<List<ExamDataBeen>>> observer, @NotNull String examId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
