/*
 * Makes a circular bitmap for Glide. transform cuts out a centered square whose side is the
 * shorter edge, paints it through a clamped bitmap shader onto a pooled ARGB_8888 bitmap of that
 * size, and returns the pooled bitmap; outWidth and outHeight are not used.
 */
package com.dratetix.lib_common.glidehelper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Crops the image to a centered square and draws it as a circle.
 */
class GlideCircleTransform : BitmapTransformation() {
    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val diameter = Math.min(toTransform.width, toTransform.height)
        // A 300x200 source gives diameter 200, x = 50 and y = 0, so 50 columns are dropped from
        // each side.
        val x = (toTransform.width - diameter) / 2
        val y = (toTransform.height - diameter) / 2
        val squaredBitmap = Bitmap.createBitmap(toTransform, x, y, diameter, diameter)
        val result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint().apply {
            shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        // With the center and radius both at diameter/2, the circle touches all four edges of the
        // result, and the corners are left unpainted.
        val r = diameter / 2f
        canvas.drawCircle(r, r, r, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
