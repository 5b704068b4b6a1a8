/*
 * Combines following and unfollowing a user with loading replay details and a study action for one
 * live id. Model calls report through caller-supplied Observers as BaseEntity values. The View
 * receives unwrapped payloads: booleans for follow and unfollow, and a ReplayDetailsBeen for
 * details.
 */
package com.eldatro.riskconsult.ui.online.replay.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.ColumnBeen;
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for replay playback. follow and unfollow take a user id, the others a live id.
 */
public interface ReplayPlayContract {
    interface Model extends BaseContract.BaseModel{
        void follow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);

        void fetchReplayDetails(@NotNull Observer<BaseEntity<ReplayDetailsBeen>> observer,@NotNull String liveId);

        void startStudy(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void unfollow(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String userId);
    }
    interface View extends BaseContract.BaseView{
        void showColumns(@NotNull List<ColumnBeen> columns);

        void onUnfollowResult(boolean unfollowed);

        void showReplayDetails(@NotNull ReplayDetailsBeen been);

        /**
         * Receives the Boolean reported by the model's follow.
         */
        void onFollowResult(boolean followed);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void unfollow(@NotNull String userId);

        void follow(@NotNull String userId);

        void startStudy(@NotNull String liveId);

        /**
         * Takes a replay id, while the Model's fetchReplayDetails takes a live id; the contract
         * itself does not say how one maps to the other.
         */
        void loadReplayDetailsData(@NotNull String replayId);
    }
}
