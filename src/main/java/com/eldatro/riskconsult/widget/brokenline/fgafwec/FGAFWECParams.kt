package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.graphics.Path

/**
 *
 * @explain 格式异形多功能曲线参数
 */
class FGAFWECParams(
    var yParams : YParams = YParams(),
    var xParams : XParams = XParams()
){
    /**
     * [yValueMax] Y轴最大显示值
     * [yValueMin] Y轴最小显示值
     * [yCellValue] Y轴的刻度间距
     *
     * [yValueList] Y轴每个刻度对应的实际值
     */
    data class YParams(
        var max : Float = 0F,
        var min : Float = 0F,
        var step: Float = 0F,
        var yUnitTextPath : Path = Path(),
        var yValueList : MutableList<Float> = mutableListOf()
    ){
        /**
         * 填充Y轴数据
         */
        fun buildValueList(){
            yValueList.clear()
            // A zero yCellValue would make the step call below throw, so a zero max or a step that
            // truncates to zero leaves the list empty instead.
            if (max == 0F || step.toInt() == 0) return
            // Bounds and step are truncated to Int, so min 0.5, max 10.9 and step 2.5 give 0, 2,
            // 4, 6, 8, 10.
            for (i in min.toInt()..max.toInt() step step.toInt()) {
                yValueList.add(i.toFloat())
            }
        }

        fun minValue() = min

        fun stepValue() = step
    }

    /**
     * [xValueMax] X轴最大显示值
     * [xValueMin] X轴最小显示值
     * [xCellValue] X轴的刻度间距
     *
     * [xValueList] X轴每个刻度对应的实际值
     */
    data class XParams(
        var max : Int = 43,
        var min : Int = 13,
        var xCellValue: Int = 5,
        var start : Int = 0,
        var end : Int = 0,
        var xUnitTextPath : Path = Path(),
        var xValueList : MutableList<Int> = mutableListOf(13,18,23,28,33,38,43)
    ){
        /**
         * 填充X周数数据
         */
        fun buildValueList(){
            xValueList.clear()
            // xCellValue must be positive or step throws; the defaults 13..43 step 5 rebuild the
            // same seven values as the initial list.
            for (i in min..max step xCellValue) {
                xValueList.add(i)
            }
        }

        fun minValue() = min

        fun stepValue() = xCellValue

        fun startValue() = start

        fun endValue() = end
    }
}
