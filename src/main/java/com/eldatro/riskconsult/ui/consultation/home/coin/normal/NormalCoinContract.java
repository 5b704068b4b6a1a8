/*
 * Mirrors the expert coin contract with the same DiagCoinBeen: a no-argument model load answered
 * through an Observer of BaseEntity, a view method taking the unwrapped bean, and a presenter
 * adding nothing.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.normal;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface NormalCoinContract {
    interface Model extends BaseContract.BaseModel {
        void loadNormalCoin(@NotNull Observer<BaseEntity<DiagCoinBeen>> observer);
    }

    interface View extends BaseContract.BaseView{
        void showNormalCoin(@NotNull DiagCoinBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
