/*
 * Contract for a paged NT measurement history. The model loads one page of NewNTParams wrapped in
 * BaseEntity and BaseListBeen, and the view gets a plain list of records.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：NT测量历史记录界面契约
 */
public interface NewNTContract {
    interface View extends BaseContract.BaseView {
        /**
         * Takes the unwrapped list, so the BaseEntity and BaseListBeen layers must be removed
         * before this is called.
         */
        void showNewNTHistory(@NotNull List<NewNTParams> entities);
    }

    interface Model extends BaseContract.BaseModel {
        void loadNewNTHistory(@NotNull Observer<BaseEntity<BaseListBeen<NewNTParams>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter { }
}
