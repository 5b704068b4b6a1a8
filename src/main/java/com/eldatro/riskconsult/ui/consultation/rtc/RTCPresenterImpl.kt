/*
 * Connects the view to RTCModelImpl, which is created lazily the first time model is used. Each
 * method makes one model call with a CommonObserver whose onSuccess passes the unwrapped result to
 * a matching view method.
 */
package com.eldatro.riskconsult.ui.consultation.rtc

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen
import com.eldatro.riskconsult.ui.consultation.entity.RTCRoomInfoBeen

/**
 * @Description    远程诊断--Presenter
 */
class RTCPresenterImpl(view: RTCContract.View)
    : BasePresenterImpl<RTCContract.View, RTCContract.Model>(view), RTCContract.Presenter {
    override val model: RTCContract.Model
            by lazy { RTCModelImpl() }

    /**
     * The room info arrives in onSuccess as RTCRoomInfoBeen. A failure message, which may be null,
     * goes to showError.
     */
    fun loadRoomInfo(id: String) {
        model.getRoomInfo(
            object : CommonObserver<RTCRoomInfoBeen>() {
                override fun onSuccess(been: RTCRoomInfoBeen) {
                    view.showRoomInfo(been)
                }

                override fun onFailure(s: String?) {
                    view.showError(s)
                }
            }, id
        )
    }

    /**
     * The data given to showConsultationData already contains the items the model's mapping step
     * added to urlList.
     */
    fun loadConsultationData(diagId: String) {
        model.loadConsultationData(object : CommonObserver<ConsultationDataBeen>() {
            override fun onSuccess(been: ConsultationDataBeen) {
                view.showConsultationData(been)
            }

            override fun onFailure(s: String?) {
            }
        }, diagId)
    }

    /**
     * Uses the model's exitRoom, which calls endDiag with this id. The Boolean it returns is
     * passed straight to view.onExitRoomResult.
     */
    fun endConsultation(id: String) {
        model.exitRoom(object :CommonObserver<Boolean>(){
            override fun onSuccess(ended: Boolean) {
                view.onExitRoomResult(ended)
            }

            override fun onFailure(s: String?) {

            }

        },id)
    }
}
