/*
 * Stores the value range and step of each chart axis plus a cell height, and expands each axis
 * into a list of integer tick values. Both fill methods clear the caller's list before adding, so
 * the list is reused rather than appended to. Equality and hashing cover every constructor
 * property, the listener included, so two otherwise identical instances with different listeners
 * are unequal.
 */
package com.eldatro.riskconsult.widget.brokenline.skeleton

import android.content.res.Resources
import android.util.TypedValue

class SkeletonViewParams(
    var yName: String = "",
    var yMinValue: Float = 0F,
    var yMaxValue: Float = 0F,
    var ySingleValue: Float = 0F,

    var xMineValue: Float = 0F,
    var xMaxValue: Float = 0F,
    var xSingleValue: Float = 0F,

    // 30dp converted to pixels
    var cellHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt(),
    var listener: SkeletonListener? = null
) {
    /**
     * Float bounds and step are truncated to Int first, so min 0, max 95, step 20 gives 0, 20, 40,
     * 60, 80, because the last value must not pass max. A step that truncates to zero or below,
     * such as 0.5, makes step throw IllegalArgumentException after the list has already been
     * cleared.
     */
    fun fillXValues(list: MutableList<Int>) {
        list.apply {
            list.clear()
            for (xValue in xMineValue.toInt()..xMaxValue.toInt() step xSingleValue.toInt()) {
                add(xValue)
            }
        }
    }

    /**
     * Same rules as fillXValues, applied to the y fields.
     */
    fun fillYValues(list: MutableList<Int>) {
        list.apply {
            list.clear()
            for (yValue in yMinValue.toInt()..yMaxValue.toInt() step ySingleValue.toInt()) {
                add(yValue)
            }
        }
    }


    /**
     * Floats are compared with compareTo, so NaN matches NaN while 0.0 and -0.0 differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkeletonViewParams) return false

        if (yName != other.yName) return false
        if (yMinValue.compareTo(other.yMinValue) != 0) return false
        if (yMaxValue.compareTo(other.yMaxValue) != 0) return false
        if (ySingleValue.compareTo(other.ySingleValue) != 0) return false
        if (xMineValue.compareTo(other.xMineValue) != 0) return false
        if (xMaxValue.compareTo(other.xMaxValue) != 0) return false
        if (xSingleValue.compareTo(other.xSingleValue) != 0) return false
        if (cellHeight != other.cellHeight) return false
        if (listener != other.listener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = yName.hashCode()
        result = 31 * result + yMinValue.hashCode()
        result = 31 * result + yMaxValue.hashCode()
        result = 31 * result + ySingleValue.hashCode()
        result = 31 * result + xMineValue.hashCode()
        result = 31 * result + xMaxValue.hashCode()
        result = 31 * result + xSingleValue.hashCode()
        result = 31 * result + cellHeight.hashCode()
        result = 31 * result + (listener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SkeletonViewParams(yName=$yName, yMinValue=$yMinValue, yMaxValue=$yMaxValue, ySingleValue=$ySingleValue, xMineValue=$xMineValue, xMaxValue=$xMaxValue, xSingleValue=$xSingleValue, cellHeight=$cellHeight, listener=$listener)"
    }


}
