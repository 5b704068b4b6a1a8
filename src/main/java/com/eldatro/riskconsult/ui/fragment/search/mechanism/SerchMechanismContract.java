/*
 * Declares search roles on SearchBaseContract for paged MechanismSearchBeen results. The Model
 * takes a nullable keyword and a page and reports a BaseListBeen through an RxJava Observer, and
 * the View shows the plain list.
 */
package com.eldatro.riskconsult.ui.fragment.search.mechanism;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerchMechanismContract {
    interface View extends SearchBaseContract.BaseView{
        void showMechanismResults(@NotNull List<MechanismSearchBeen> list);
    }
    interface Model extends SearchBaseContract.BaseModel{
        void searchMechanisms(@NotNull Observer<BaseEntity<BaseListBeen<MechanismSearchBeen>>> observer, @Nullable String search, int page);
    }

    /**
     * Declares no methods beyond SearchBaseContract.BasePresenter.
     */
    interface Presenter extends SearchBaseContract.BasePresenter {
    }
}
