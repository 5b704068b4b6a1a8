/*
 * Declares one history query that flows from presenter to model to view. The presenter and model
 * take the same int type and String startTime parameters. The model answers through an Observer of
 * BaseEntity around HistoryDiagnosisBeen, and the view gets the unwrapped bean.
 */
package com.eldatro.riskconsult.ui.consultation.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ConsultationHistoryContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * type is an int but startTime is a String; convert before calling.
         */
        void loadDiagnosisHistory(@NotNull Observer<BaseEntity<HistoryDiagnosisBeen>> observer, int type, @NotNull String startTime);
    }

    interface View extends BaseContract.BaseView {
        void showDiagnosisHistory(@NotNull HistoryDiagnosisBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDiagnosisHistory(int type, @NotNull String startTime);
    }
}
