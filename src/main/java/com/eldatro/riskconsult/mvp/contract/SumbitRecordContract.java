/*
 * Contract for a paged list of submission records. The Model loads one page of RecordBeen as a
 * BaseListBeen inside BaseEntity through an RxJava Observer, and the View shows a plain list.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.RecordBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SumbitRecordContract{
    interface View extends BaseContract.BaseView{

        /**
         * @param list 数据
         */
        void showRecords(@NotNull List<RecordBeen> list);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载记录
         * @param entityObserver 回调
         * @param page 页码
         */
        void loadRecords(@NotNull Observer<BaseEntity<BaseListBeen<RecordBeen>>> entityObserver, int page);

    }
    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Takes only the page number, the same input as the Model's loadRecords.
         */
        void getRecordList(int page);
    }
}
