/*
 * MVP contract that loads the FDA search options as a list of mixed-type items and shows them,
 * with no paging or filter.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * FDA 搜索一级页
 */
public interface FDASearchOneContract {
    interface View extends BaseContract.BaseView {
        void showFdaSearchOptions(@NotNull List<MultipleTypeBeen> items);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The list comes inside BaseEntity alone, with no BaseListBeen layer, matching the List
         * that showFdaSearchOptions takes.
         */
        void loadFdaSearchOptions(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDataList();
    }
}
