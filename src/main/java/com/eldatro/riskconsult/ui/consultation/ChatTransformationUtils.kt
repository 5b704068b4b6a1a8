/*
 * Resizes the target ImageView to fit a loaded bitmap, keeping the bitmap's aspect ratio while
 * holding its longer side between one fifth and three fifths of the screen width. Glide calls
 * setResource with the decoded bitmap; a null bitmap is replaced by a default image before the
 * same sizing runs.
 */
package com.eldatro.riskconsult.ui.consultation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.dratetix.lib_common.GlobalApplication
import com.eldatro.riskconsult.R

/**
 * 对图片的高宽进行限制
 */
class ChatTransformationUtils(val target: ImageView) : BitmapImageViewTarget(target) {

    /**
     * The multiplication runs before the division, so a 1080-pixel-wide screen gives 1080*3/5 =
     * 648 here and 1080*1/5 = 216 on the next line.
     */
    private val maxWidth: Int = GlobalApplication.getContext().resources.displayMetrics.widthPixels * 3/5
    private val minWidth: Int = GlobalApplication.getContext().resources.displayMetrics.widthPixels * 1/5
    private val maxHeight = maxWidth
    private val minHeight = minWidth

    override fun setResource(resource: Bitmap?) {

        var targetBitmap: Bitmap? = resource

        if (targetBitmap == null) {
            val resources = GlobalApplication.getContext().resources
            targetBitmap = BitmapFactory.decodeResource(resources, R.mipmap.image_default)!!
        }
        view.setImageBitmap(targetBitmap)
        var realHeight = targetBitmap.height
        var realWidth = targetBitmap.width
        // Only the longer side is clamped, and the shorter side is scaled by the same factor, so
        // it can still end up below the minimum. For example, on a 1080 screen a 1296x648 bitmap
        // becomes 648x324, and a square bitmap goes to the height branch.
        if (realWidth > realHeight) {
            if (realWidth > maxWidth) {
                realHeight = (realHeight * (maxWidth.toFloat() / realWidth)).toInt()
                realWidth = maxWidth
            } else if (realWidth < minWidth) {
                realHeight = (realHeight * (minWidth.toFloat() / realWidth)).toInt()
                realWidth = minWidth
            }
        } else {
            if (realHeight > maxHeight) {
                realWidth = (realWidth * (maxHeight.toFloat() / realHeight)).toInt()
                realHeight = maxHeight
            } else if (realHeight < minHeight) {
                realWidth = (realWidth * (minHeight.toFloat() / realHeight)).toInt()
                realHeight = minHeight
            }
        }

        val params = target.layoutParams
        params.height = realHeight
        params.width = realWidth
        target.layoutParams = params
    }
}
