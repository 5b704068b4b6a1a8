/*
 * Defines the MVP contract for loading further search results by type and page, with the presenter
 * taking the same arguments as the model minus the observer.
 */
package com.eldatro.riskconsult.ui.consultation.search.more;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchMoreContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * Unlike searchAll, kw and asDown may be null here. Type and page are always given.
         */
        void searchMore(@NotNull Observer<BaseEntity<List<Object>>> observer, @Nullable String kw, int type, int page, @Nullable Integer asDown);
    }

    interface View extends BaseContract.BaseView {
        void showMoreResults(@NotNull List<Object> list);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Boxed types let kw and asDown be null; type and page are primitives and so cannot be.
         */
        void searchMore(@Nullable String kw, int type, int page, @Nullable Integer asDown);
    }

}
