/*
 * Declares search roles on SearchBaseContract for paged RiskInformationSearchBeen results. The
 * Model takes a nullable keyword and a page number and reports a BaseListBeen through an RxJava
 * Observer, while the View takes the plain list.
 */
package com.eldatro.riskconsult.ui.fragment.search.drug;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerchDrugContract {
    interface View extends SearchBaseContract.BaseView {
        void showDrugResults(@NotNull List<RiskInformationSearchBeen> list);
    }

    interface Model extends SearchBaseContract.BaseModel {
        void searchDrugs(@NotNull Observer<BaseEntity<BaseListBeen<RiskInformationSearchBeen>>> observer, @Nullable String search, int page);
    }

    /**
     * Declares no methods of its own, unlike the expert search Presenter.
     */
    interface Presenter extends SearchBaseContract.BasePresenter {
    }
}
