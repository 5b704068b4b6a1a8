package com.eldatro.riskconsult.ui.online.live.start;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for starting a live session. The first three methods take a live id and the last two
 * take a guid, so callers need both keys.
 */
public interface LiveStartContract {
    interface Model extends BaseContract.BaseModel{
        void queryStartMessage(@NotNull Observer<BaseEntity<String>> observer,@NotNull String liveId);

        void queryStartStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        void submitStartLive(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String liveId);

        /**
         * The start URL is fetched by guid and passed to showStartUrl.
         */
        void fetchStartUrl(@NotNull Observer<BaseEntity<String>> observer,@NotNull String guid);

        void updateStartStatus(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String guid);
    }
    interface View extends BaseContract.BaseView{

        void showStartMessage(@NotNull String message);

        void showStartUrl(@NotNull String url);

        void onStartResult(boolean startStatus);

        /**
         * The flag's meaning is left to implementations, as with the end and pause screens.
         */
        void onStartFailure(boolean bool);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void requestLiveCheck(@NotNull String liveId);

        void loadLiveInfoForLive(@NotNull String liveId);

        void requestRefreshHot(@NotNull String liveId);

        void checkUserJoined(@NotNull String userId);

        void checkFollowStatus(@NotNull String userId);
    }
}
