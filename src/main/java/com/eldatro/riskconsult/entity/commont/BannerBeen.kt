/*
 * Carries one record's fields, each defaulted so it can be built empty, as a Parcelable, and
 * parses its target JSON string into a TargetBeen when asked.
 */
package com.eldatro.riskconsult.entity.commont

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

/**
 * @Desc Banner实体类
 */
@Parcelize
data class BannerBeen (
    var advertisementType: Int = 0,
    var annexType: Int = 0,
    var asDisplay: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var endTime: String = "",
    var id: String = "",
    var linkType: String = "0",
    var remark: String = "",
    var startTime: String = "",
    var title: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var url: String = "",
    var target: String = "",
    var weight: Int = 0,
    var messType: Int = 0
):Parcelable{
    /**
     * Parses target again on each call, since the result is not cached.
     */
    fun getTargetBeen(): TargetBeen?{
        return try {
            Gson().fromJson(target,TargetBeen::class.java)
        }catch (e: Exception){
            // Parse failures are only printed, so callers see null.
            e.printStackTrace()
            null
        }
    }
}
