/*
 * Pairs an image address with four stored corner points and hands them, along with the inherited
 * isSelect flag, to RoomImageView through its ItemIm interface.
 */
package com.eldatro.riskconsult.ui.online.entity

import android.graphics.PointF
import com.dratetix.lib_common.entity.BaseSelectBean
import com.eldatro.riskconsult.widget.RoomImageView

data class ImageCoordinate(
    var image: String = "",
    var lowerLeft: PointRes = PointRes(),
    var lowerRight: PointRes = PointRes(),
    var upperLeft: PointRes = PointRes(),
    var upperRight: PointRes = PointRes()
) : RoomImageView.ItemIm, BaseSelectBean() {
    override fun getImageUrl(): String = image

    /**
     * Each corner getter builds a new PointF from the stored x and y, so changing the returned
     * point leaves this object unchanged.
     */
    override fun getTopLft(): PointF = PointF(upperLeft.x, upperLeft.y)

    override fun getTopRight(): PointF = PointF(upperRight.x, upperRight.y)

    override fun getBottomLeft(): PointF = PointF(lowerLeft.x, lowerLeft.y)

    override fun getBottomRight(): PointF = PointF(lowerRight.x, lowerRight.y)

    /**
     * Current state is the inherited isSelect flag, so setCurrent and isCurrent share one value
     * with selection.
     */
    override fun isCurrent(): Boolean = isSelect

    override fun setCurrent(current: Boolean) {
        isSelect = current
    }
}
