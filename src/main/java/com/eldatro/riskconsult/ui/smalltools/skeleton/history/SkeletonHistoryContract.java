/*
 * Declares a history screen that loads the saved skeleton parameter sets for a calculator type.
 * The model receives them as a BaseListBeen inside BaseEntity through an RxJava observer, while
 * the view takes a plain list.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SkeletonHistoryContract {
    interface Model extends BaseContract.BaseModel {
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<SkeletonParams>>> o, int calculatorType);
    }

    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<SkeletonParams> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
