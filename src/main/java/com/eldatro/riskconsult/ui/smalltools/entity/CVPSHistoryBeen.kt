/*
 * Holds one scored history record: five integer component values, a total score and a timestamp
 * string, each exposed as display text through getters that recompute on every read.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates parcel writing and reading only for the constructor properties, so the
 * derived getters are rebuilt after unparcelling.
 */
@Parcelize
data class CVPSHistoryBeen(
    var edema: Int = 0,
    var venousDoppler: Int = 0,
    var heartArea: Int = 0,
    var heartFunction: Int = 0,
    var arteryDoppler: Int = 0,
    var score: Int = 0,
    var recordTime: String = "0"
):Parcelable{
    val timeStr: String
        get() {
            // The default recordTime "0" parses to zero milliseconds and is formatted normally;
            // non-numeric text throws and the getter returns an empty string.
            return try {
                TimeUtils.formatTime(recordTime.toLong())
            }catch (e:Exception){
                e.printStackTrace()
                ""
            }
        }
    val edemaStr:String
        get() = "$edema"
    val venousDopplerStr:String
        get() = "$venousDoppler"
    val heartAreaStr:String
        get() = "$heartArea"
    val heartFunctionStr:String
        get() = "$heartFunction"
    val arteryDopplerStr:String
        get() = "$arteryDoppler"

    /**
     * score is shown as given; nothing in this class sums the component values into it.
     */
    val scoreStr:String
        get() = "$score"
}
