/*
 * Holds a diagnosis history: summary totals, a per-hospital list and a trend series, where each
 * trend point feeds a broken-line chart through BrokenLineDataIm, using count as its y value and
 * time as its label.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import com.eldatro.riskconsult.widget.brokenline.BrokenLineDataIm

data class HistoryDiagnosisBeen(
    var baseInfo: BaseInfo = BaseInfo(),
    var hisList: MutableList<HospitalBeen> = mutableListOf(),
    var trendList: MutableList<TrendBeen> = mutableListOf()
) {
    data class BaseInfo(
        var applyTimes: Int = 0,
        var diagDuration: Double = 0.0,
        var diagTimes: Int = 0
    )

    /**
     * Unlike BaseInfo, this class keeps its counts as strings, each defaulting to "0".
     */
    data class HospitalBeen(
        var diagDuration: String = "0",
        var diagTimes: String = "0",
        var name: String = ""
    )

    data class TrendBeen(
        var count: Float = 0F,
        var time: String = ""
    ) : BrokenLineDataIm {
        override fun getValueY(): Float {
            return count
        }

        override fun getContent(): String {
            return time
        }

        /**
         * No selection state is kept: setSelect does nothing and isSelect always returns false.
         */
        override fun setSelect(select: Boolean) {
        }

        override fun isSelect(): Boolean {
            return false
        }

        override fun showContent(subtitle: String): CharSequence {
            return ""
        }
    }

}
