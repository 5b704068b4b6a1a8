/*
 * MVP contract for loading one page of a list of mixed item types, selected by a type string and
 * an int code.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 科普/指南 三级列表契约
 */
public interface EducationOrNormalThreeContract {
    interface View extends BaseContract.BaseView {
        void showEducationList(@NotNull List<MultipleTypeBeen> items);
    }

    interface Model extends BaseContract.BaseModel {
        void loadEducationList(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer, @NotNull String type, int code, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * type is nullable here, but the Model's loadEducationList requires it to be non-null, so
         * a null must be replaced before that call.
         */
        void loadData(@Nullable String type, int code, int page);
    }
}
