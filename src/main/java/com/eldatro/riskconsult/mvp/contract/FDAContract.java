/*
 * MVP contract for loading one page of mixed-type items filtered by an FDA class and an FDA type.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * FDA 列表契约
 */
public interface FDAContract {
    interface View extends BaseContract.BaseView {
        /**
         * Takes the same List type the Model delivers inside BaseEntity.
         */
        void showFdaList(@NotNull List<MultipleTypeBeen> items);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * fdaClass and fdaType are both non-null strings; the result is a plain list, not paged.
         */
        void loadFdaList(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer, @NotNull String fdaClass, @NotNull String fdaType, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Names its page argument index, while the Model calls it pageNum; the two strings keep
         * the same order, class before type.
         */
        void requestFDAData(@NotNull String fdaClass, @NotNull String fdaType, int index);
    }
}
