/*
 * Fetches a live room's details by id and, in the map step of the request stream, measures the
 * show image and starts loading the other images before the same entity reaches the observer. The
 * result object is changed in place and then returned.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.entity.RoomDetailsBeen
import io.reactivex.Observer

/**
 * name:展厅详情Model
 */
class ShowroomDetailsModelImpl : BaseModelImpl<Api>(), ShowroomDetailsContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchRoomDetails(observer: Observer<BaseEntity<RoomDetailsBeen>>, id: String) {
        subscribeOnScheduler(observer, api.getLiveRoomInfo(id).map { entity ->
            // Measure the show image and preload the other images before handing the result on
            val result = entity.result
            if (result != null) {
                val showImage = result.showImage
                if (showImage != null && !TextUtils.isEmpty(showImage)) {
                    // submit().get() blocks until Glide has decoded the bitmap, so this map step
                    // must run off the main thread; a failed load throws here and ends the whole
                    // request with an error.
                    val bitmap = Glide.with(GlobalApplication.context).asBitmap().load(showImage).submit().get()
                    if (bitmap != null) {
                        result.bmWidth = bitmap.width
                        result.bmHeight = bitmap.height
                    }
                }
                // submit() without get() starts each load and returns at once, so these images
                // load in the background and the result is not held back for them.
                for (coordinate in result.imageCoordinates) {
                    Glide.with(GlobalApplication.context).load(coordinate.image).submit()
                }
                for (image in result.productImage.split(",")) {
                    Glide.with(GlobalApplication.context).load(image).submit()
                }
            }
            entity
        })
    }
}
