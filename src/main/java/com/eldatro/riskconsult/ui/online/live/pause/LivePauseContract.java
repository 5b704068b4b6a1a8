package com.eldatro.riskconsult.ui.online.live.pause;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the paused-live screen; querying and updating the status both deliver a Boolean to
 * the observer.
 */
public interface LivePauseContract {
    interface Model extends BaseContract.BaseModel{
        void queryPauseStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void updatePauseStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);
    }
    interface View extends BaseContract.BaseView{
        void showPauseResult(boolean pauseStatus);

        /**
         * This failure callback carries a flag instead of an error object, matching the other live
         * screens.
         */
        void showPauseFailure(boolean bool);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void follow(@NotNull String userId);

        void unfollow(@NotNull String userId);
    }
}
