/*
 * Asks the model for a room's details and passes a successful result to the view's
 * showRoomDetails; a failed request is dropped and the view gets no call.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.RoomDetailsBeen

class ShowroomDetailsPresenterImpl(mView: ShowroomDetailsContract.View)
    :BasePresenterImpl<ShowroomDetailsContract.View, ShowroomDetailsContract.Model>(mView),
    ShowroomDetailsContract.Presenter {

    /**
     * Built on first use, so one model instance serves every request this presenter makes.
     */
    override val model: ShowroomDetailsContract.Model by lazy { ShowroomDetailsModelImpl() }

    override fun requestDetails(id: String) = model.fetchRoomDetails(object :
        CommonObserver<RoomDetailsBeen>() {
        override fun onSuccess(data: RoomDetailsBeen) {
            view.showRoomDetails(data)
        }

        override fun onFailure(msg: String?) {}
    },id)
}
