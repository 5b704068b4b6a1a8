/*
 * Loads a DiagCoinBeen with no arguments. The model answers through an Observer of BaseEntity and
 * the view shows the unwrapped bean; the presenter declares no method of its own to start the
 * load.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.expert;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ExpertCoinContract {
    interface Model extends BaseContract.BaseModel {
        void loadExpertCoin(@NotNull Observer<BaseEntity<DiagCoinBeen>> observer);
    }

    interface View extends BaseContract.BaseView{
        void showExpertCoin(@NotNull DiagCoinBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
