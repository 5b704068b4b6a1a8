/*
 * Follows the same one-request shape as the showroom contract. The Presenter is asked with a
 * string id, the Model fetches one RoomDetailsBeen by live id into a BaseEntity for the given
 * Observer, and the View receives the bare been.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.RoomDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ShowroomDetailsContract {
    interface Model extends BaseContract.BaseModel{
        void fetchRoomDetails(@NotNull Observer<BaseEntity<RoomDetailsBeen>> observer,@NotNull String liveId);
    }
    interface View extends BaseContract.BaseView{
        void showRoomDetails(@NotNull RoomDetailsBeen been);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void requestDetails(@NotNull String id);
    }
}
