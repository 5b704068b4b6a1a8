/*
 * Parcelable NT record that also works as a PointIm chart point: crl is its x value and measureVal
 * its y value, while timeStr formats recordTime for display.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.parcel.Parcelize

/**
 * 描述　:NT
 */
@Parcelize
data class NewNTParams(var crl: Float = 0F,//CRL
                       var measureVal: Float = 0F,//NT
                       var recordTime: String? = null//创建时间
                       ) : Parcelable, PointIm {
    override fun getXValue(): Float
        = crl
    override fun getYValue(): Float
        = measureVal

    fun timeStr(): String {
        return try {
            // A null recordTime (from !!) or a non-numeric one (from toLong) throws and lands in
            // the catch, so callers get an empty string instead of an exception.
            TimeUtils.formatTime(recordTime!!.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
