package com.eldatro.riskconsult.ui.online.live.end;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Groups the model, view and presenter roles for the live-end screen; the model reports results to
 * an RxJava observer rather than returning them.
 */
public interface LiveOverContract {
    interface Model extends BaseContract.BaseModel{
        void queryOverStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void updateOverStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);
    }
    interface View extends BaseContract.BaseView{

        void onOverResult(boolean overStatus);

        /**
         * The meaning of the flag is not fixed by this interface; implementations decide it.
         */
        void onOverFailure(boolean bool);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void unfollow(@NotNull String userId);

        void follow(@NotNull String userId);
    }
}
