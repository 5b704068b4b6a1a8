/*
 * Declares search roles on SearchBaseContract for data results. The Model searches with a nullable
 * keyword, without paging, and reports a List<Object> through an RxJava Observer. The View shows
 * that list, and the Presenter adds no methods.
 */
package com.eldatro.riskconsult.ui.fragment.search.data;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerchDataContract {
    interface View extends SearchBaseContract.BaseView{
        void showDataResults(@NotNull List<Object> list);
    }
    interface Model extends SearchBaseContract.BaseModel{
        void searchData(@NotNull Observer<BaseEntity<List<Object>>> observer, @Nullable String search);
    }

    interface Presenter extends SearchBaseContract.BasePresenter {
    }
}
