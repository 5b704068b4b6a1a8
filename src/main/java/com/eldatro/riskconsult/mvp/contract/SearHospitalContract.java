/*
 * Contract for paged hospital search by text. The Model takes a nullable search text and a page
 * index and reports a BaseListBeen page of HospitalBeen through an RxJava Observer of BaseEntity.
 * The View receives a plain list.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.HospitalBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearHospitalContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示医院
         * @param list 数据
         */
        void showHospitals(@NotNull List<HospitalBeen> list);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 搜索医院
         * @param entityObserver 回调
         * @param searchText 搜索内容
         * @param pageIndex 页码
         */
        void searchHospitals(@NotNull Observer<BaseEntity<BaseListBeen<HospitalBeen>>> entityObserver, @Nullable String searchText, int pageIndex);

    }
    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Same inputs as the Model's searchHospitals without the observer; key may be null.
         */
        void searchHospitals(@Nullable String key, int page);
    }
}
