/*
 * Defines a paged history screen for UAPIHistoryBeen records. The model fetches a page into an
 * RxJava Observer as a BaseEntity-wrapped BaseListBeen, and the view gets a plain List; the
 * presenter adds nothing to the base.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UAPIHistoryContract {

    interface Model extends BaseContract.BaseModel{
        /**
         * Besides the page number, takes a UAPIHistoryActivity.From value, so each query names its
         * source.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<UAPIHistoryBeen>>> observer,
                         int page, @NotNull UAPIHistoryActivity.From from);
    }

    interface View extends BaseContract.BaseView{
        /**
         * Receives the bare list, with no BaseEntity or BaseListBeen around it.
         */
        void showHistory(@NotNull List<UAPIHistoryBeen> result);
    }

    interface Presenter extends BaseContract.BasePresenter{

    }
}
