package com.eldatro.riskconsult.ui.online.replay.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.ColumnBeen;
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for replay playback. The first three methods take a live id and updateReplayStatus
 * takes a guid.
 */
public interface ReplayPlayContract {
    interface Model extends BaseContract.BaseModel{
        void queryReplayStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void fetchReplayDetails(@NotNull Observer<BaseEntity<ReplayDetailsBeen>> observer,@NotNull String liveId);

        void submitReplayLike(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void updateReplayStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String guid);
    }
    interface View extends BaseContract.BaseView{
        /**
         * No model method here returns ColumnBeen, so the columns come from a source outside this
         * contract.
         */
        void showColumns(@NotNull List<ColumnBeen> columns);

        void onReplayStatus(boolean status);

        void showReplayDetails(@NotNull ReplayDetailsBeen been);

        /**
         * Receives the Boolean reported for a like submitted through submitReplayLike.
         */
        void onReplayLike(boolean likeStatus);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadCollect(@NotNull String userId);

        void loadPraise(@NotNull String userId);

        void loadForbidden(@NotNull String liveId);

        void loadReplayDetailsData(@NotNull String replayId);
    }
}
