/*
 * Defines the MVP contract for the APRPD history list. The model loads one page by number through
 * an RxJava observer, and the view shows the entries.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface APRPDHistoryContract {
    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<APRPDHistoryBeen> history);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The response is a paged BaseListBeen inside BaseEntity, which must be unwrapped into the
         * plain List that showHistory takes.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<APRPDHistoryBeen>>> observer, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
