/*
 * A Glide bitmap transformation that redraws each loaded bitmap onto a same-sized ARGB_8888
 * bitmap, clipped to a rounded rectangle whose four corner radii are set separately. The
 * constructor converts each radius from dp to pixels once. Those pixel values then drive the
 * drawing in transform and also feed the disk cache key, equals and hashCode, so instances with
 * equal radii share cached results.
 */
package com.eldatro.riskconsult.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide加载圆角图片的自定义工具类
 */

class GlideRoundTransform(context: Context, leftTopRadius: Float , rightTopRadius: Float, leftBottomRadius: Float, rightBottomRadius: Float):BitmapTransformation() {

    /**
     * Runs during construction, so each radius is fixed in pixels for the lifetime of the
     * instance.
     */
    private val topLeftRadius = dpToPx(context,leftTopRadius)//左上
    private val topRightRadius = dpToPx(context,rightTopRadius)//右上
    private val bottomLeftRadius = dpToPx(context,leftBottomRadius)//左下
    private val bottomRightRadius = dpToPx(context,rightBottomRadius)//右下

    companion object {
        // The class name and the four pixel radii go into the disk cache key, matching equals().
        val CACHE_KEY_BYTES: ByteArray = "com.eldatro.riskconsult.glide.GlideRoundTransform".toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        // Sixteen bytes hold exactly the four 4-byte floats, so changing any one radius changes
        // the digest.
        messageDigest.update(ByteBuffer.allocate(16)
                .putFloat(topLeftRadius).putFloat(topRightRadius)
                .putFloat(bottomLeftRadius).putFloat(bottomRightRadius).array())
    }

    fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Adds 0.5 but keeps a float. For example, 8 dp at density 2.0 gives 2.0*8+0.5 = 16.5 px.
        return (scale * dp + 0.5).toFloat()
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideRoundTransform
                && topLeftRadius == other.topLeftRadius
                && topRightRadius == other.topRightRadius
                && bottomLeftRadius == other.bottomLeftRadius
                && bottomRightRadius == other.bottomRightRadius
    }

    /**
     * Equal radii give equal sums, which keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        return "com.eldatro.riskconsult.glide.GlideRoundTransform".hashCode() +
                topLeftRadius.hashCode() + topRightRadius.hashCode() +
                bottomLeftRadius.hashCode() + bottomRightRadius.hashCode()
    }

    /**
     * The result keeps the source size and ignores outWidth and outHeight. The radii are applied
     * in the source bitmap's own pixels.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]
        // Needed so the area outside the rounded path can stay transparent.
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true//开启抗锯齿
        // The rect below matches the source size, so the shader maps source pixels one to one.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // addRoundRect takes x/y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left here, unlike the order of the fields.
        val radius = floatArrayOf(topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius)
        val path = Path()
        path.addRoundRect(rectF, radius, Path.Direction.CW)

        // Only pixels inside the path are painted, and the corners outside it are left as the pool
        // bitmap had them.
        canvas.drawPath(path, paint)
        return bitmap
    }

}
