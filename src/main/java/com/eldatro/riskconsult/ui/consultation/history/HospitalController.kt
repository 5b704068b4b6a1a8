/*
 * Attaches a HospitalAdapter to the hospital RecyclerView in the given view, sharing this
 * controller's list with it. setData swaps that list's contents in place and tells the adapter to
 * redraw.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen

class HospitalController(
    mView: View
) {

    private val dataList = arrayListOf<HistoryDiagnosisBeen.HospitalBeen>()

    private var adapter = HospitalAdapter(mView.context, dataList).apply {
        mView.findViewById<RecyclerView>(R.id.hospitalRcv).adapter = this
    }

    /**
     * Clearing first makes repeated calls replace rather than append, and the adapter keeps the
     * same list instance.
     */
    fun setData(dataList: MutableList<HistoryDiagnosisBeen.HospitalBeen>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter.notifyDataSetChanged()
    }
}
