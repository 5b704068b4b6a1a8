package com.eldatro.riskconsult.widget.brokenline.indicator

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Path

/**
 * des:图例数据
 */
data class IndicatorData(
    val indicatorName : String,//图例名
    val indicatorResId : Int,//图例样式
    val lineValue : Float = 0f,//line折线的值如-3、-2、0、2、3
    val lineColor : Int = Color.BLACK,//折线颜色
    val effect : DashPathEffect? = null,//折线虚实线，null为实线
    val linePath: Path = Path()
)
