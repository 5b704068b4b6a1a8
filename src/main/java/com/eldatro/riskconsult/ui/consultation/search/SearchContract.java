/*
 * Defines the MVP contract for a search screen whose model submits an RQDiagBeen and reports a
 * Boolean through an RxJava Observer, while the view shows the loading state and the submit
 * outcome.
 */
package com.eldatro.riskconsult.ui.consultation.search;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.RQDiagBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface SearchContract {

    interface Model extends BaseContract.BaseModel {
        void submitDiag(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQDiagBeen diag);
    }

    interface View extends BaseContract.BaseView {
        void showLoading(boolean isLoading);

        void onSubmitResult(boolean success);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
