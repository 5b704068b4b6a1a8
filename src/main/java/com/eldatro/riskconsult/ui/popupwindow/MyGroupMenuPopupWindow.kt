/*
 * Shows a 200dp-wide vertical menu of group actions. It reports the tapped item and its position
 * to onItemClick.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MyGroupMenuAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.MyGroupMenuBeen

class MyGroupMenuPopupWindow(
    context: Context,
    dataList: MutableList<MyGroupMenuBeen>,
    private val onItemClick: (item: MyGroupMenuBeen, position: Int) -> Unit
) : BaseRecyclePopupWindow<MyGroupMenuBeen>(context,dataList) {
    /**
     * 200dp wide, with the height wrapping its items (WRAP_CONTENT).
     */
    override fun getPopupWidth(): Int = DensityUtil.dp2px(200f).toInt()

    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getLayout(): Int = R.layout.popup_my_group_menu

    override fun isTouchOutside(): Boolean = true

    override fun bindData(contentView: View, results: List<MyGroupMenuBeen>) {
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = MyGroupMenuAdapter(mContext,results){ item, position ->
            dismiss()
            onItemClick(item, position)
        }
    }
}
