/*
 * Declares the MVP contract for the home screen. A Model fetches grid entries, home data and home
 * text through RxJava Observers, a Presenter drives those loads, and a View receives the unwrapped
 * results.
 */
package com.eldatro.riskconsult.ui.home;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AllowControl;
import com.eldatro.riskconsult.entity.commont.HomeDataBeen;
import com.eldatro.riskconsult.entity.commont.HomeGridBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HomeContract {

    interface Model extends BaseContract.BaseModel{
        /**
         * Unlike the other fetches, this one delivers a bare list rather than a BaseEntity
         * wrapper, and it takes a refresh flag.
         */
        void fetchGridList(@NotNull final Observer<List<HomeGridBeen>> observer,
                           boolean refresh);

        void fetchHomeData(@NotNull final Observer<BaseEntity<HomeDataBeen>> observer);

        void fetchHomeText(@NotNull final Observer<BaseEntity<String>> observer);
    }
    interface View extends BaseContract.BaseView{
        void showGridList(@NotNull List<HomeGridBeen> homeGridBeen);
        void showHomeData(@NotNull HomeDataBeen homeDataBeen);
        void showMessage(@NotNull String message);
        /**
         * No Model fetch in this contract returns an AllowControl.
         */
        void showAllowControl(@NotNull AllowControl allowControl);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadTitle();
        void loadGridList(boolean isExpired);
        void loadHomeData();
    }
}
