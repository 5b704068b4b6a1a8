/*
 * Defines the MVP contract for one application's details: the Model loads an ApplyDetailsBeen by
 * id into an Observer as BaseEntity, and the View is given the bare ApplyDetailsBeen.
 */
package com.eldatro.riskconsult.ui.online.applydetails;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ApplyDetailsContract {

    interface Model extends BaseContract.BaseModel{
        void loadApplyDetails(@NotNull Observer<BaseEntity<ApplyDetailsBeen>> observer, @NotNull String id);
    }

    interface View extends BaseContract.BaseView {
        void showApplyDetails(@NotNull ApplyDetailsBeen applyLiveBeen);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
