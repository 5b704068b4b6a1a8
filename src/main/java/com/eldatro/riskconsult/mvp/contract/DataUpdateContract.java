package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 数据更新契约
 */
public interface DataUpdateContract {
    interface View extends BaseContract.BaseView {
        void showDataUpdates(@NotNull List<DataUpdateBeen> updates);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The result is a paged BaseListBeen, while the view receives a plain list.
         */
        void loadDataUpdates(@NotNull Observer<BaseEntity<BaseListBeen<DataUpdateBeen>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDataUpdates(int page);
    }
}
