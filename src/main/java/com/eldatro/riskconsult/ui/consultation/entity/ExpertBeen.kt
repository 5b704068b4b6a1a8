/*
 * Holds one expert's profile, selection flag and specialties as a Parcelable so it can be passed
 * between Android components; equality is decided by expertId alone.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExpertBeen(
        var expertId : String = "",//专家id
        var department : String = "",//科室
        var diagnoseTimes : Int = 0,//问诊量
        var expertName : String = "",//专家名字
        var headPortraitUrl : String = "",//头像
        var hospitalName : String = "",//医院
        var userId : String = "",//科室医生用户id
        var isSelect : Boolean = false,
        var typeList: List<String> = arrayListOf()//专家擅长
) : Parcelable{
    override fun equals(other: Any?): Boolean {

        //可以将ExpertBeen类型强转为与当前类相同类的对象
        if (other is ExpertBeen) {
            // Instances with the same expertId count as equal even when isSelect or other fields
            // differ.
            return expertId == other.expertId
        }
        // Falls back to Any's identity check, so any non-ExpertBeen value compares unequal.
        return super.equals(other)
    }
}
