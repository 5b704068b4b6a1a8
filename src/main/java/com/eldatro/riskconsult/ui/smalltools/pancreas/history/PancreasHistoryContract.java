/*
 * Contract for a paged pancreas history. The model fetches one page of PancreasParams wrapped in
 * BaseEntity and BaseListBeen, and the view receives the records as a plain list.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：胰腺历史记录界面契约
 */
public interface PancreasHistoryContract {
    interface View extends BaseContract.BaseView {
        void showPancreasHistory(@NotNull List<PancreasParams> paramsList);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Records use the same PancreasParams type that savePancreas sends, so saved entries read
         * back in the same shape.
         */
        void loadPancreasHistory(@NotNull Observer<BaseEntity<BaseListBeen<PancreasParams>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter { }
}
