package com.eldatro.riskconsult.ui.consultation.rtc;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RTCRoomInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface RTCContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * Both room calls need roomId, and their results arrive through the observer.
         */
        void getRoomInfo(@NotNull Observer<BaseEntity<RTCRoomInfoBeen>> observer, @NotNull String roomId);
        void exitRoom(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String roomId);
        /**
         * Consultation data is keyed by tcId, not by the roomId used for the room calls.
         */
        void loadConsultationData(@NotNull Observer<BaseEntity<ConsultationDataBeen>> observer, @NotNull String tcId);
    }

    interface View extends BaseContract.BaseView {
        void showLoading(boolean isLoading);
        void showRoomInfo(@NotNull RTCRoomInfoBeen roomInfo);
        void showConsultationData(@NotNull ConsultationDataBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
