package com.eldatro.riskconsult.ui.online.live.notstart;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the screen shown before a live session begins; it polls the popularity by live id.
 */
public interface NotStartContract {
    interface Model extends BaseContract.BaseModel{
        /**
         * The popularity arrives inside a BaseEntity; the view receives only the unwrapped string.
         */
        void pollLiveHot(@NotNull Observer<BaseEntity<String>> observer,@NotNull String liveId);
    }
    interface View extends BaseContract.BaseView{
        void showLiveHot(@NotNull String liveHot);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadHotNum(@NotNull String liveId);
    }
}
