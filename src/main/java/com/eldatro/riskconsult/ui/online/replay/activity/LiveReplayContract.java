/*
 * Loads the list of replay types with no arguments and shows it. The Model reports through a
 * caller-supplied Observer in a BaseEntity, the View takes the bare list, and the Presenter
 * declares no methods of its own.
 */
package com.eldatro.riskconsult.ui.online.replay.activity;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LiveReplayContract {
    interface Model extends BaseContract.BaseModel{
        void fetchReplayTypes(@NotNull Observer<BaseEntity<List<ReplayTypeBeen>>> observer);
    }
    interface View extends BaseContract.BaseView{
        void showReplayTypes(@NotNull List<ReplayTypeBeen> types);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}
