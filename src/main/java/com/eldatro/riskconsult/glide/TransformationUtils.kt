/*
 * An ImageView target for Glide that shows the loaded bitmap. It then resizes the view's layout
 * params so the image fits a square box two fifths of the screen width wide, keeping the aspect
 * ratio.
 */
package com.eldatro.riskconsult.glide

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.eldatro.riskconsult.YSZKApp

/**
 * 根据网络图片大小调整布局控件大小
 */
class TransformationUtils(private val target: ImageView):BitmapImageViewTarget(target) {

    /**
     * Integer math: a 1080 px wide screen gives 432.
     */
    private val maxWidth = YSZKApp.instance.resources.displayMetrics.widthPixels * 2 / 5
    private val maxHeight = maxWidth

    override fun setResource(bitmap: Bitmap?) {
        // A null bitmap leaves both the image and the layout unchanged.
        if (bitmap == null) return

        //将下载的图片设置给ImageView
        view.setImageBitmap(bitmap)

        var imgW = bitmap.width//获取图片的宽高
        var imgH = bitmap.height

        var ratio = 1.0f

        // Only the longer side is checked against the limit. For example, 1000×500 gives a ratio
        // of 0.432 and a size of 432×216. Smaller images keep ratio 1.
        if (imgW > imgH) {//宽>高
            if (imgW > maxWidth) {
                ratio = maxWidth / imgW.toFloat()
                imgW = maxWidth
            }

            imgH = (imgH * ratio).toInt()
        } else {//高>=宽
            // Square images also take this branch.
            if (imgH > maxHeight) {
                ratio = maxHeight / imgH.toFloat()
                imgH = maxHeight
            }

            imgW = (imgW * ratio).toInt()

        }
        //修改ImageView布局参数的高宽
        val layoutParams: ViewGroup.LayoutParams = target.layoutParams
        layoutParams.height = imgH
        layoutParams.width = imgW
        target.layoutParams = layoutParams

    }
}
