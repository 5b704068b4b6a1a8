/*
 * Defines the MVP contract for a review list screen whose model fetches a PermissionResultBeen
 * through an RxJava Observer and whose view displays it.
 */
package com.eldatro.riskconsult.ui.consultation.review;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ReviewListContract {

    interface Model extends BaseContract.BaseModel {
        void checkPermission(@NotNull Observer<BaseEntity<PermissionResultBeen>> observer);
    }

    interface View extends BaseContract.BaseView {
        void showPermission(@NotNull PermissionResultBeen permission);
    }

    /**
     * Declares no methods of its own beyond the base presenter.
     */
    interface Presenter extends BaseContract.BasePresenter {
    }

}
