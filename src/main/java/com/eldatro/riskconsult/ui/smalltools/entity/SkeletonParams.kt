/*
 * Holds one parcelable skeletal measurement record: gestational week and day, six bone lengths and
 * an optional record time. Getters derive formatted age and time text and select one bone by
 * index.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils

import kotlinx.android.parcel.Parcelize

/**
 * 描述：骨骼系统信息
 */
@Parcelize
data class SkeletonParams(
    var week: Int = 0,
    var day: Int = 0,
    var humerus: Float = 0f,           //肱骨
    var ulna: Float = 0f,              //尺骨
    var radius: Float = 0f,            //桡骨
    var femur: Float = 0f,             //股骨
    var tibia: Float = 0f,             //胫骨
    var fibula: Float = 0f,            //腓骨
    var recordTime: String? = null
) : Parcelable {

    /**
     * 孕周
     */
    val gAStr: String
        get() = "${week}周${day}天"

    /**
     * Indexes 0 to 5 map humerus through fibula in declaration order, so 3 returns femur; any
     * other index gives 0f.
     */
    fun getYValue(parameterSelect: Int): Float {
        return when (parameterSelect) {
            0 -> humerus
            1 -> ulna
            2 -> radius
            3 -> femur
            4 -> tibia
            5 -> fibula
            else -> 0f
        }
    }

    /**
     * A null recordTime is parsed as "0"; non-numeric text throws, is printed, and yields an empty
     * string.
     */
    val timeStr: String
        get() = try {
            TimeUtils.formatTime((recordTime ?: "0").toLong())
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
}
