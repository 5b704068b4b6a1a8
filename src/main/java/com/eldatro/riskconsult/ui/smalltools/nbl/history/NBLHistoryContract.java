/*
 * Declares the NBL history screen on the base MVP contract: the presenter's loadHistory takes a
 * current page, the model fetches that page wrapped in an entity and page list, and the view shows
 * the plain list.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NBLHistoryContract {
    interface Model extends BaseContract.BaseModel {
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<NBLHistoryBeen>>> observer, int page);
    }

    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<NBLHistoryBeen> history);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadHistory(int current);
    }
}
