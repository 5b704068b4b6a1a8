/*
 * Shows menu entries as single text rows with at most one of them selected. A tap clears isSelect
 * on every entry through SelectHelper, marks the tapped one, redraws the whole list and passes its
 * targetNum to the callback.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MenuLsEntity

/*
* RichMenu
* */
class RichMenuAdapter(
    context: Context,
    dataList: List<MenuLsEntity>,
    private val onItemClick:(targetNum:String)->Unit
):CommonAdapter<MenuLsEntity>(context,dataList){

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<TextView>(R.id.tvItem).let {
            it.text = item.subTitle
            // Color is chosen by priority: a selected entry uses the primary color even when
            // menuDep is 1; otherwise menuDep 1 gives red and anything else the default dark gray.
            when {
                item.isSelect -> it.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                item.menuDep == 1 -> it.setTextColor(Color.parseColor("#FF4040"))
                else -> it.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
            it.isSelected = item.isSelect
        }
        // Clearing all flags before setting this one keeps a single selection;
        // notifyDataSetChanged is needed so the row selected before also repaints.
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList,false)
            item.isSelect = true
            notifyDataSetChanged()
            onItemClick.invoke(item.targetNum)
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_rich_menu
}
