/*
 * Defines the catalog MVP contract: the Model loads a List<CatalogDataBeen> for a course id into
 * an Observer as BaseEntity, and the View shows the bare list.
 */
package com.eldatro.riskconsult.ui.online.catalog;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CatalogContract {

    interface Model extends BaseContract.BaseModel {
        void loadCatalog(@NotNull Observer<BaseEntity<List<CatalogDataBeen>>> observer, @NotNull String courseId);
    }

    interface View extends BaseContract.BaseView {

        void showCatalog(@NotNull List<CatalogDataBeen> catalogDataBeen);

    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * A catalog request takes one string id, and loadCatalog likewise takes one id, named
         * courseId there.
         */
        void requestCatalog(@NotNull String replayId);
    }

}
