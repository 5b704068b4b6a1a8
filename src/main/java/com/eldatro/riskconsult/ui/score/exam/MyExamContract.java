package com.eldatro.riskconsult.ui.score.exam;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MVP contract for the exam overview: exam titles plus a check whether the user has an exam report.
 */
public interface MyExamContract {
    interface View extends BaseContract.BaseView {
        void showExamTitles( @NotNull List<MyExamTitleBeen> titleBeen);
        /**
         * Called with the boolean from checkReportGroup once the request completes.
         */
        void showReportAvailability(boolean hasReports);

        void showIntroPage(@Nullable Integer colId);
    }

    interface Model extends BaseContract.BaseModel {
        void loadExamTitles( @NotNull Observer<BaseEntity<List<MyExamTitleBeen>>> observer);
        void checkReportGroup( @NotNull Observer<BaseEntity<Boolean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {        
        void checkReportGroup();

        void loadTitleList();
    }
}
