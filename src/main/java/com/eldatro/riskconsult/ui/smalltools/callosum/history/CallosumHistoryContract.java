/*
 * Defines a paged history contract built on BaseContract rather than CalculatorContract. The Model
 * loads one page of CallosumHistoryBeen records into an RxJava Observer, and the View is handed
 * the resulting list to show.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CallosumHistoryContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * Returns nothing directly; the page comes back through observer, wrapped in BaseEntity
         * and BaseListBeen, and page picks which page to fetch.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<CallosumHistoryBeen>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<CallosumHistoryBeen> history);
    }
}
