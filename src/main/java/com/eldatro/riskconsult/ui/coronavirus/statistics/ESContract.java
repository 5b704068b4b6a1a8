/*
 * Declares the View, Model and Presenter roles for a screen that shows one SituationBeen and
 * submits a calculator task. Model calls report through an RxJava Observer of BaseEntity, while
 * Presenter calls take only the request data.
 */
package com.eldatro.riskconsult.ui.coronavirus.statistics;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.SituationBeen;
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ESContract {
    interface View extends BaseContract.BaseView{
        void showSituation(@NotNull SituationBeen situationBeen);
    }
    interface Model extends BaseContract.BaseModel{
        void loadSituation(@NotNull Observer<BaseEntity<SituationBeen>> observer);
        /**
         * The outcome is only a Boolean inside BaseEntity, and the View declares no callback for
         * it.
         */
        void submitCalculatorTask(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQCalculatorTaskBeen rqCalculatorTaskBeen);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadSituation();
        void submitTask(@NotNull RQCalculatorTaskBeen params);
    }
}
