package com.eldatro.riskconsult.ui.online.live.pause;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the paused-live screen; follow and unfollow both deliver a Boolean to
 * the observer.
 */
public interface LivePauseContract {
    interface Model extends BaseContract.BaseModel{
        void follow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);

        void unfollow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);
    }
    interface View extends BaseContract.BaseView{
        void onUnfollowResult(boolean unfollowed);

        /**
         * The follow result arrives as a flag instead of an entity, matching the other live
         * screens.
         */
        void onFollowResult(boolean followed);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void follow(@NotNull String userId);

        void unfollow(@NotNull String userId);
    }
}
