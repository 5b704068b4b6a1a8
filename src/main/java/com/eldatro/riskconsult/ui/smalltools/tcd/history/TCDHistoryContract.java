/*
 * Declares a history screen for the saved TCD parameter sets of one calculator type. The model
 * delivers a BaseListBeen inside BaseEntity through an RxJava observer, and the view shows a plain
 * list.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TCDHistoryContract {
    interface Model extends BaseContract.BaseModel {
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<TCDParams>>> o, int calculatorType);
    }

    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<TCDParams> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
