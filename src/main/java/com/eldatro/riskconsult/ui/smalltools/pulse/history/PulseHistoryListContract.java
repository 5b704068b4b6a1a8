/*
 * Contract for a paged pulse-rate history. For a given tool id, the model fetches one page of
 * ToolSpulseBeen records wrapped in BaseEntity and BaseListBeen, and the view shows the unwrapped
 * records.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：脉率历史记录界面契约
 */
public interface PulseHistoryListContract {
    interface View extends BaseContract.BaseView {
        void showPulseHistory(@NotNull List<ToolSpulseBeen> entities);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Unlike the NT and pancreas history loaders, this one takes a tool id string as well as
         * the page number.
         */
        void loadPulseHistory(@NotNull Observer<BaseEntity<BaseListBeen<ToolSpulseBeen>>> observer,
                              @NotNull String toolsId, int page);
    }

    interface Presenter extends BaseContract.BasePresenter { }
}
