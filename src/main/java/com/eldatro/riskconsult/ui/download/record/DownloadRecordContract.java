/*
 * Declares the MVP roles for a paged list of download records. The Model loads a page by number
 * and reports a BaseListBeen through an RxJava Observer, and the View shows the plain list.
 */
package com.eldatro.riskconsult.ui.download.record;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DownloadRecordContract {
    interface View extends BaseContract.BaseView {
        void showRecords(@NotNull List<DownloadRecordBeen> beens);
    }

    interface Model extends BaseContract.BaseModel {
        void loadRecords(@NotNull Observer<BaseEntity<BaseListBeen<DownloadRecordBeen>>> observer, int page);
    }

    /**
     * Declares no methods of its own beyond BasePresenter.
     */
    interface Presenter extends BaseContract.BasePresenter {

    }
}
