/*
 * Defines a paged history contract on BaseContract rather than CalculatorContract. The Model loads
 * one page of CVPSHistoryBeen records into an RxJava Observer, and the View receives the list to
 * display.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CVPSHistoryContract {

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<CVPSHistoryBeen> history);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Gives its result through observer, wrapped in BaseEntity and BaseListBeen; page picks
         * which page is requested.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<CVPSHistoryBeen>>> observer, int page);
    }
}
