package com.eldatro.riskconsult.ui.online.live.start;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for starting a live session. follow and unfollow take a user id, the others a live id.
 */
public interface LiveStartContract {
    interface Model extends BaseContract.BaseModel{
        void pollLiveHot(@NotNull Observer<BaseEntity<String>> observer,@NotNull String liveId);

        void follow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);

        void startStudy(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        /**
         * The sign-in result is passed to onSignInSuccess.
         */
        void signIn(@NotNull Observer<BaseEntity<String>> observer,@NotNull String liveId);

        void unfollow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);
    }
    interface View extends BaseContract.BaseView{

        void showLiveHot(@NotNull String liveHot);

        void onSignInSuccess(@NotNull String result);

        void onUnfollowResult(boolean unfollowed);

        /**
         * True when the follow request succeeded, as with the end and pause screens.
         */
        void onFollowResult(boolean followed);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void startStudy(@NotNull String liveId);

        void signIn(@NotNull String liveId);

        void requestRefreshHot(@NotNull String liveId);

        void follow(@NotNull String userId);

        void unfollow(@NotNull String userId);
    }
}
