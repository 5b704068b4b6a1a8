/*
 * Fills its bounds with a solid background color and draws a gradient-filled shape over it. The
 * shape is a rectangle ending arcHeight above the bottom, closed below by a quadratic curve that
 * dips to the bottom edge. onSizeChanged builds the rectangle, the curve's points and the gradient
 * from the new size, then onDraw adds the curve and paints the background before the shape.
 * Colors, arc height and gradient direction come from XML attributes when an attribute set is
 * given.
 */
package com.eldatro.riskconsult.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.eldatro.riskconsult.R

class ArcGradualView :View{
    var arcHeight = 0F
    var gradientType = 0
    var startColor = 0
    var endColor = 0
    /**
     * The JvmName gives this setter another JVM name, so it does not clash with
     * View.setBackgroundColor(int).
     */
    @set:JvmName("setArcBackgroundColor") var backgroundColor = 0
    private val mPaint by lazy { Paint().apply { isAntiAlias = true
        strokeWidth = 10F
        style = Paint.Style.FILL
    } }
    private val mBgPaint by lazy { Paint().apply { isAntiAlias = true
        strokeWidth = 10F
        style = Paint.Style.FILL
    } }
    var gradient:LinearGradient? = null
    private val mPath by lazy { Path() }
    private val mStartPoint by lazy { PointF(0F,0F) }
    private val mEndPoint by lazy { PointF(0F,0F) }
    private val mControlPoint by lazy { PointF(0F,0F) }
    var mWidth = 0
    var mHeight = 0

    constructor(context: Context):super(context){
        parseAttributes(context,null)
    }

    constructor(context: Context,attributeSet: AttributeSet?):super(context,attributeSet){
        parseAttributes(context,attributeSet)
    }

    private fun parseAttributes(context: Context,attributeSet: AttributeSet?){
        attributeSet?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.ArcGradualView)
            // Attributes are read by position in the styleable array; with no attribute set every
            // field stays 0, so the colors are transparent and there is no arc.
            arcHeight = typeArray.getDimension(4,30F)
            gradientType = typeArray.getInt(3,0)
            startColor = typeArray.getColor(1,Color.parseColor("#000000"))
            endColor = typeArray.getColor(0,Color.parseColor("#FFFFFF"))
            backgroundColor = typeArray.getColor(2,Color.parseColor("#CCCCCC"))
            typeArray.recycle()
        }
    }
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBgPaint.color = backgroundColor
        mPaint.shader = gradient
        mPath.moveTo(mStartPoint.x,mStartPoint.y)
        mPath.quadTo(mControlPoint.x,mControlPoint.y,mEndPoint.x,mEndPoint.y)
        canvas.drawRect(Rect(0,0,mWidth,mHeight),mBgPaint)
        canvas.drawPath(mPath,mPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        mWidth = w
        mHeight = h
        mPaint.reset()
        mPath.apply {
            moveTo(0F,0F)
            addRect(0F,0F,mWidth.toFloat(),mHeight - arcHeight,Path.Direction.CCW)
        }
        mStartPoint.x = 0F
        mStartPoint.y = mHeight - arcHeight

        mEndPoint.x = mWidth.toFloat()
        mEndPoint.y = mHeight - arcHeight

        // A quadratic curve's midpoint is a quarter of each end plus half the control point; with
        // h = 200 and arcHeight = 30 that is 0.5·170 + 0.5·230 = 200, the bottom edge.
        mControlPoint.x = (mWidth / 2).toFloat()
        mControlPoint.y = (mHeight + arcHeight)

        // The gradient's endpoints depend on the size, so it is rebuilt whenever the size changes.
        setGradient(gradientType)
        invalidate()
    }

    private fun setGradient(type:Int){
        // Type 0 runs top to bottom, 1 left to right, 2 bottom-left to top-right and 3 top-left to
        // bottom-right; any other type leaves gradient unchanged, and MIRROR reflects the colors
        // past the ends of the line.
        when(type){
            0 -> gradient = LinearGradient(
                (mWidth / 2).toFloat(), 0F,
                (mWidth / 2).toFloat(),
                mHeight.toFloat(), startColor, endColor,
                Shader.TileMode.MIRROR)
            1 -> gradient = LinearGradient(0F,(mHeight / 2).toFloat(),
                mWidth.toFloat(),(mHeight / 2).toFloat(),
                startColor,endColor,Shader.TileMode.MIRROR)
            2 -> gradient = LinearGradient(0F,mHeight.toFloat(),
                mWidth.toFloat(),0F,
                startColor,
                endColor,
                Shader.TileMode.MIRROR)
            3 -> gradient = LinearGradient(0F,0F,mWidth.toFloat(),mHeight.toFloat(), startColor,
                endColor,
                Shader.TileMode.MIRROR)
            else -> {}
        }
    }
}
