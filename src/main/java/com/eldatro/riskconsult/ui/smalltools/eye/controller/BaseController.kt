/*
 * Rates a measured value against the 5th and 95th percentiles for its week. Each subclass names
 * its asset file, and the week-keyed table is parsed with Gson on first use.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.controller

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTPercentBeen

abstract class BaseController {
    /**
     * Assigned only by initData, then reused by evaluate and by subclass lookups.
     */
    var map : Map<String,NewNTPercentBeen>?=null
        private set

    abstract fun getJsonFileName() : String

    fun evaluate(params: EyeParams) : String {
        if(map==null)initData()
        val week = params.week
        val data = map!![week.toString()]
        // Bounds are inclusive: with P5 "3.0" and P95 "5.0", 5.0 gives the between label and 5.01
        // the above label. A week with no row, or a NaN measurement, gives the unknown label.
        if(data!=null) {
            val measured = params.measureVal
            val p5 = data.P5.toFloat()
            val p95 = data.P95.toFloat()
            return when {
                measured < p5 -> "低于第5百分位数"
                (measured >= p5 && measured <= p95) -> "在第5和第95百分位数之间"
                measured > p95 -> "高于第95百分位数"
                else -> "未知"
            }
        }
        return "未知"
    }

    // loads the percentile table keyed by week from the assets file
    fun initData() {
        val jsonStr2 = AssetsUtil.getJsonStr2(getJsonFileName())
        val type = object : TypeToken<Map<String, NewNTPercentBeen>>() {}.type
        map = Gson().fromJson<Map<String, NewNTPercentBeen>>(jsonStr2,type)
    }
}
