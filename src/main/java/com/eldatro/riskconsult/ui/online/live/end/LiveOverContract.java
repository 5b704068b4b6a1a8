/*
 * Defines the Model, View and Presenter roles for following and unfollowing a user by id. Model
 * calls report through a caller-supplied RxJava Observer as BaseEntity<Boolean>, while the View
 * callbacks take a bare boolean, so the wrapper has to be removed first.
 */
package com.eldatro.riskconsult.ui.online.live.end;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface LiveOverContract {
    interface Model extends BaseContract.BaseModel{
        void follow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);

        void unfollow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);
    }
    interface View extends BaseContract.BaseView{

        void onUnfollowResult(boolean unfollowed);

        /**
         * True when the follow request succeeded.
         */
        void onFollowResult(boolean followed);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void unfollow(@NotNull String userId);

        void follow(@NotNull String userId);
    }
}
