/*
 * Defines a paged history screen for UTAPIHistoryBeen records. The model delivers a
 * BaseEntity-wrapped BaseListBeen for one page to an Observer, and the view gets the plain List.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UTAPIHistoryContract {

    interface Model extends BaseContract.BaseModel{
        /**
         * Unlike the UAPI history model, takes no From argument, only the page.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<UTAPIHistoryBeen>>> observer,
                         int page);
    }

    interface View extends BaseContract.BaseView{
        void showHistory(@NotNull List<UTAPIHistoryBeen> result);
    }

    interface Presenter extends BaseContract.BasePresenter{
        /**
         * The presenter takes a page number but no observer.
         */
        void loadPage(int pageNum);
    }
}
