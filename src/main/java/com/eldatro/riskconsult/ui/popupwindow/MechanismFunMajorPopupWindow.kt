/*
 * Shows a single pageable list of majors with reset and confirm buttons. bindData creates the
 * adapter and a bottom listener that calls onToBottom, so the host can load more items. After
 * changing the items, the host calls notifyDataSetChanged, and it can switch paging off with
 * setBottomVisible. Both methods do nothing until bindData has run. Reset clears every selection,
 * and confirm passes on the first selected item, if any, before closing.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MechanismMajorAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.LRecyclerView

class MechanismFunMajorPopupWindow(
    mContext: Context,
    dataList: MutableList<MajorBeen>,
    private val onRest: () -> Unit,
    private val onSure: (fItem: MajorBeen) -> Unit,
    private val onToBottom: () -> Unit
) : BaseRecyclePopupWindow<MajorBeen>(mContext,dataList) {
    private var adapter: MechanismMajorAdapter? = null
    private var bottomListener: BottomListener? = null

    /**
     * MATCH_PARENT for the width; the height is a fixed 340dp.
     */
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getPopupHeight(): Int = DensityUtil.dp2px(340f).toInt()

    override fun getLayout(): Int = R.layout.popup_mechanism_major

    override fun isTouchOutside(): Boolean = true

    fun setBottomVisible(isVisible: Boolean) {
        bottomListener?.setEnabled(isVisible)
    }

    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun bindData(contentView: View, results: List<MajorBeen>) {
        adapter = MechanismMajorAdapter( mContext,results)
        // Reaching the end of the list only signals the host. Loading the next page and refreshing
        // the adapter is left to the host.
        bottomListener = object : BottomListener(){
            override fun onReachBottom() {
                onToBottom()
            }
        }
        contentView.findViewById<LRecyclerView>(R.id.mRecyclerView)
            .bottomListener = bottomListener
        contentView.findViewById<LRecyclerView>(R.id.mRecyclerView)
            .adapter = adapter

        //重置
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener {
            // The selections are cleared on the shared results list, and then the adapter is
            // redrawn so the rows lose their selected state.
            SelectHelper.setAllSelected(results, false)
            adapter?.notifyDataSetChanged()
            onRest()
        }

        //点击确定
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener {
            // onSure is skipped when nothing is selected, but the popup still closes.
            SelectHelper.getFirstSelected(results)?.let(onSure)
            dismiss()
        }
    }
}
