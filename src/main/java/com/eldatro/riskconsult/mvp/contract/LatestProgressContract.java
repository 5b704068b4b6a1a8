/*
 * Declares the roles for loading the MultipleTypeBeen types of one int category. The Presenter's
 * loadTypes matches the Model's loadTypeList, and the unwrapped List reaches showTypeList.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LatestProgressContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * This call is not paged: the reply is a bare List inside BaseEntity, with no BaseListBeen
         * wrapper.
         */
        void loadTypeList(@NotNull final Observer<BaseEntity<List<MultipleTypeBeen>>> observer,
                              final int category);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadTypes(int category);

    }

    interface View extends BaseContract.BaseView {
        void showTypeList(@NotNull final List<MultipleTypeBeen> list);
    }
}
