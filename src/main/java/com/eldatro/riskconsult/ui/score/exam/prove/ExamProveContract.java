/*
 * Declares the MVP roles for sending a certificate request. The presenter takes an
 * RQCertificateBeen, the Model sends it and reports through an RxJava Observer, and the View
 * receives only a success flag.
 */
package com.eldatro.riskconsult.ui.score.exam.prove;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.RQCertificateBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ExamProveContract {

    interface View extends BaseContract.BaseView {

        void onSubmitResult(boolean success);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * The outcome is only a Boolean inside BaseEntity, matching the primitive flag taken by
         * onSubmitResult.
         */
        void sendCertificate(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQCertificateBeen t);

    }

    interface Presenter extends BaseContract.BasePresenter {
        void submitProve(@NotNull RQCertificateBeen been);
    }
}
