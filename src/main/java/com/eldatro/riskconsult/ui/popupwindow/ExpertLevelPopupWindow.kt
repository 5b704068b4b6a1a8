/*
 * Shows a full-width, 340dp-high two-column picker in which choosing a first-level DoctorTitleBeen
 * fills the second column with that entry's StrSelect items. Each adapter holds a mutable list
 * that is changed in place and then redrawn with notifyDataSetChanged. The confirm button reports
 * the picked second-level item and closes the popup, while reset clears every selection and leaves
 * it open.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertLevelOneAdapter
import com.eldatro.riskconsult.adapter.ExpertLevelTwoAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.widget.LRecyclerView

class ExpertLevelPopupWindow(mContext: Context, dataList: List<DoctorTitleBeen>,
                             private val onSureClick: (StrSelect?) -> Unit,
                             private val onRestClick: () -> Unit) :
        BaseRecyclePopupWindow<DoctorTitleBeen>(mContext, dataList) {

    override fun bindData(contentView: View, results: List<DoctorTitleBeen>) {
        // This list is shared by reference with twoAdapter, so it is only ever cleared and
        // refilled, never reassigned; a new list would not reach the adapter.
        val twoDataList by lazy { mutableListOf<StrSelect>() }
        val twoAdapter = ExpertLevelTwoAdapter(mContext,twoDataList) {}
        val oneAdapter = ExpertLevelOneAdapter(mContext,results) {
            twoDataList.clear()
            twoDataList.addAll(it.list)
            twoAdapter.notifyDataSetChanged()
        }
        contentView.findViewById<LRecyclerView>(R.id.levelRcy)
            .addItemDecoration(SimpleDividerItemDecoration(mContext, 0))
        contentView.findViewById<LRecyclerView>(R.id.levelRcy).adapter = oneAdapter
        contentView.findViewById<LRecyclerView>(R.id.levelTwoRcy)
            .addItemDecoration(SimpleDividerItemDecoration(mContext, 0))
        contentView.findViewById<LRecyclerView>(R.id.levelTwoRcy).adapter = twoAdapter
        val but = contentView.findViewById<Button>(R.id.btSure)
        but.setOnClickListener {
            // The callback type allows null, which covers the case where SelectHelper finds
            // nothing selected in the second-level list.
            onSureClick.invoke(SelectHelper.getFirstSelected(twoDataList))
            dismiss()
        }
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener {
            // The second column is emptied as well as the first-level flags being reset, so
            // neither column shows a stale choice after both redraws.
            twoDataList.clear()
            SelectHelper.setAllSelected(results,false)
            twoAdapter.notifyDataSetChanged()
            oneAdapter.notifyDataSetChanged()
            onRestClick.invoke()
        }
    }

    override fun getLayout() = R.layout.popup_expert_level

    override fun getPopupWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getPopupHeight() = DensityUtil.dp2px(340f).toInt()

    override fun isTouchOutside() = true
}
