/*
 * Defines the MVP contract for the exchange-record list. The model loads one page at a time and
 * reports through an RxJava observer, and the view shows the records.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CovertRecordContract {
    interface View extends BaseContract.BaseView {
        void showRecords(@NotNull List<CovertRecordBeen> recordResult);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The paged BaseListBeen must be unwrapped into the plain List that showRecords takes.
         */
        void loadRecords(@NotNull Observer<BaseEntity<BaseListBeen<CovertRecordBeen>>> observer, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
