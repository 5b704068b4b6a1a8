/*
 * Defines the MVP contract for shipment tracking. The model queries logistics info using the
 * strings eId and telNo through an RxJava observer, and the view displays the LogisticsInfoBeen it
 * returns.
 */
package com.eldatro.riskconsult.ui.score.mall.logistics;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface LogisticsDetailsContract {
    interface View extends BaseContract.BaseView {
        /**
         * The argument is non-null, so an empty response must be handled before this is called.
         */
        void showLogistics(@NotNull LogisticsInfoBeen result);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Both the express id and the phone number are required to look up shipping progress.
         */
        void loadLogistics(@NotNull Observer<BaseEntity<LogisticsInfoBeen>> observer, @NotNull String eId, @NotNull String telNo);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
