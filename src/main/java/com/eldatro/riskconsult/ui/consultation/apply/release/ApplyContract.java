/*
 * Defines the MVP roles for submitting an application. The model sends one request with four file
 * lists and reports a Boolean wrapped in BaseEntity through an RxJava Observer, while the view
 * receives a plain boolean. The presenter adds no methods, so starting a submission is left to
 * implementations.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen;
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApplyContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * All four file lists are non-null, so a category with no files is passed as an empty
         * list.
         */
        void submitApply(@NotNull Observer<BaseEntity<Boolean>> observer,
                         @NotNull RQConsultationBeen request,
                         @NotNull List<LocalFileIm> mriList,
                         @NotNull List<LocalFileIm> checkList ,
                         @NotNull List<LocalFileIm> ultrasoundList,
                         @NotNull List<LocalFileIm> caseList
        );
    }

    interface View extends BaseContract.BaseView{
        void showApplyResult(boolean result);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
