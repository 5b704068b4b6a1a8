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
         * Both room calls take the consultation's tcId; their results arrive through the observer.
         */
        void getRoomInfo(@NotNull Observer<BaseEntity<RTCRoomInfoBeen>> observer, @NotNull String tcId);
        void exitRoom(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String tcId);
        /**
         * Consultation data is keyed by the same tcId as the room calls.
         */
        void loadConsultationData(@NotNull Observer<BaseEntity<ConsultationDataBeen>> observer, @NotNull String tcId);
    }

    interface View extends BaseContract.BaseView {
        void onExitRoomResult(boolean ended);
        void showRoomInfo(@NotNull RTCRoomInfoBeen roomInfo);
        void showConsultationData(@NotNull ConsultationDataBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
