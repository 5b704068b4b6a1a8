/*
 * Declares search roles built on SearchBaseContract. The Model runs an unpaged search with a
 * nullable keyword and reports an untyped List<Object> through an RxJava Observer. The View shows
 * that list, and the Presenter adds nothing.
 */
package com.eldatro.riskconsult.ui.fragment.search.all;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerchAllContract {
    interface View extends SearchBaseContract.BaseView{
        void showAllResults(@NotNull List<Object> list);
    }
    interface Model extends SearchBaseContract.BaseModel{
        void searchAll(@NotNull Observer<BaseEntity<List<Object>>> observer, @Nullable String search);
    }

    interface Presenter extends SearchBaseContract.BasePresenter {
    }
}
