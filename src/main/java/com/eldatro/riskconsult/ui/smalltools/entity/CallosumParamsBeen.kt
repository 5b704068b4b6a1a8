/*
 * Holds one corpus callosum measurement record: gestational age, optional percent text, and
 * optional lengths and thicknesses. getMeasureValue maps each ThreeDimensionalType to the field
 * that holds its value.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ThreeDimensionalType

data class CallosumParamsBeen(
    var optionType:Int = 0,
    var week:Int = 0,
    var day:Int = 0,
    var percent:String? = null,
    var callosityLen:Float? = null,//胼胝体长度
    var curveLen:Float? = null,//曲线长度
    var callosityInLen:Float? = null,//曲头至曲头背侧长度
    var callosityOutLen:Float? = null,//曲尾至曲尾腹侧长度
    var mouthTh:Float? = null,//嘴部厚度
    var lapTh:Float? = null,//膝部厚度
    var bodyTh:Float? = null,//体部厚度
    var spleniumTh:Float? = null,//压部厚度
){
    /**
     * Returns null when that measurement is unset. callosityLen has no matching type, so it is
     * never returned here. The when has no else branch, so adding a ThreeDimensionalType value
     * stops compilation until a branch is added here.
     */
    fun getMeasureValue(type: ThreeDimensionalType):Float?{
        return when(type){
            ThreeDimensionalType.CCL_C-> curveLen
            ThreeDimensionalType.CCL_II-> callosityInLen
            ThreeDimensionalType.CCL_OO-> callosityOutLen
            ThreeDimensionalType.Rostrum_H-> mouthTh
            ThreeDimensionalType.Genu_H-> lapTh
            ThreeDimensionalType.Body_H-> bodyTh
            ThreeDimensionalType.Splenium_H-> spleniumTh
        }
    }
}
