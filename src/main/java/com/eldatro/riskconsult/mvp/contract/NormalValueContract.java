/*
 * Declares the roles for loading MultipleTypeBeen items by an int type: a type list, and values
 * for a type page by page. Presenter and Model methods share names and arguments, minus the
 * observer. Each has its own View callback.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NormalValueContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * Both loads return a plain List with no paging wrapper, even though this one takes a
         * page. Both types are primitive ints.
         */
        void loadNormalValues(@NotNull final Observer<BaseEntity<List<MultipleTypeBeen>>> observer,
                              final int type, final int page);

        /**
         * Has the same shape as LatestProgressContract.loadTypeList: one int in, a bare List out.
         */
        void loadTypeList(@NotNull final Observer<BaseEntity<List<MultipleTypeBeen>>> observer,
                          final int type);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadNormalValues(int type, int page);
        void loadTypeList(int type);

    }

    interface View extends BaseContract.BaseView {
        void showNormalValues(@NotNull List<MultipleTypeBeen> list);

        void showTypeList(@NotNull final List<MultipleTypeBeen> list);
    }
}
