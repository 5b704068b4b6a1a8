/*
 * Feeds trend entries into the line chart inside the given view, and switches off the chart's
 * haveMore flag once at construction.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen
import com.eldatro.riskconsult.widget.brokenline.BrokenLineDataIm
import com.eldatro.riskconsult.widget.brokenline.BrokenLineView

class TrendController(
    private val mView: View
) {

    init {
        mView.findViewById<BrokenLineView>(R.id.mBrokenLineView).haveMore = false
    }

    val dataList: MutableList<BrokenLineDataIm> by lazy { arrayListOf<BrokenLineDataIm>() }

    /**
     * TrendBeen items go into a BrokenLineDataIm list, so TrendBeen must implement it. After each
     * refill the chart gets the same list instance.
     */
    fun setData(dataList: MutableList<HistoryDiagnosisBeen.TrendBeen>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        mView.findViewById<BrokenLineView>(R.id.mBrokenLineView).dataList = this.dataList
    }
}
