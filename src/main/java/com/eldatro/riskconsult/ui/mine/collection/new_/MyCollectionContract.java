/*
 * Declares an unpaged MVP contract for one collection list whose items are typed only as Object,
 * so neither the Model nor the View carries their element type.
 */
package com.eldatro.riskconsult.ui.mine.collection.new_;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectionContract {

    interface Model extends BaseContract.BaseModel {
        void fetchNewCollection(@NotNull final Observer<BaseEntity<List<Object>>> observer);
    }

    interface View extends BaseContract.BaseView {
        void showNewCollection(@NotNull List<Object> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadData();
    }
}
