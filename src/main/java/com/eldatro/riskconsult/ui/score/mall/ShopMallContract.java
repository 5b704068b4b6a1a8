/*
 * Defines the MVP contract for the points mall screen. Each model call reports its result through
 * an RxJava observer wrapped in BaseEntity. The calls cover the update check, the address-type
 * flag, the user's score and the goods list. The view has a show method whose argument type
 * matches each of those payloads.
 */
package com.eldatro.riskconsult.ui.score.mall;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GoodsBeen;
import com.eldatro.riskconsult.entity.commont.ScoreBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShopMallContract {
    interface View extends BaseContract.BaseView {
        /**
         * This is the only view callback here whose argument may be null, so implementations must
         * cope with a missing message.
         */
        void showMessage(@Nullable String message);
        void showUpdateInfo(@NotNull UpdateInfo info);
        void showScore(@NotNull ScoreBeen scoreResult);
        void showGoods(@NotNull List<GoodsBeen> goods);
        void showAddressTypeHint(boolean show);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The payload is an UpdateInfo, the type showUpdateInfo accepts.
         */
        void checkUpdate(@NotNull Observer<BaseEntity<UpdateInfo>> observer);

        /**
         * Reports through the observer the order address-type flag, which shows or hides the hint.
         */
        void checkAddressType(@NotNull Observer<BaseEntity<Boolean>> observer);

        /**
         * Needs no arguments; its ScoreBeen payload matches what showScore takes.
         */
        void loadUserScore(@NotNull Observer<BaseEntity<ScoreBeen>> observer);

        /**
         * The app's version code is sent with the request.
         */
        void loadGoods(@NotNull Observer<BaseEntity<List<GoodsBeen>>> observer, @NotNull String versionCode);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
