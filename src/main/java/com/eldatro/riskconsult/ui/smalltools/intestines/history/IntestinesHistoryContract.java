/*
 * Declares the intestines history screen on the base MVP contract rather than the calculator one.
 * The model loads one page of saved parameters wrapped in an entity and page list, while the view
 * receives only the plain list.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IntestinesHistoryContract {

    interface Model extends BaseContract.BaseModel {

        /**
         * Which page is fetched is set by the caller's page value.
         */
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<IntestinesParams>>> observer, int page);

    }

    interface View extends BaseContract.BaseView {

        void showHistory(@NotNull List<IntestinesParams> intestinesParams);

    }

    interface Presenter extends BaseContract.BasePresenter {


    }
}
