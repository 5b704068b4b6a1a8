/*
 * Defines the MVP contract for a keyword search whose model returns a list of untyped items
 * through an RxJava Observer and whose view shows that list.
 */
package com.eldatro.riskconsult.ui.consultation.search.all;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchAllContract {

    interface Model extends BaseContract.BaseModel {
        void searchAll(@NotNull Observer<BaseEntity<List<Object>>> observer, @NotNull String kw);
    }

    interface View extends BaseContract.BaseView {
        void showSearchResults(@NotNull List<Object> list);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
