/*
 * Lists MultipleTypeBeen entries as header rows and selectable content rows. isHead picks a layout
 * id that serves as the view type; onCreateViewHolder inflates that id and wraps it in TitleVH or
 * ContentVH, and onBindViewHolder branches on the holder class. A tap on a content row makes it
 * the only selected entry, calls the callback, then redraws the list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

/*
* 风险评估
* */
class RiskTypeAdapter(
    mContext: Context,
    private val dataList:List<MultipleTypeBeen>,
    private var onItemClick:(MultipleTypeBeen)->Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the constructor context and reused for every row.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int = dataList.size

    /**
     * The layout id is the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int): Int = if (dataList[position].isHead)
        R.layout.item_risk_type_head else R.layout.item_risk_type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]

        when(holder){

            is TitleVH -> {
                holder.itemView.let {
                    it.findViewById<TextView>(R.id.tvTitle).text = item.name
                }
            }

            is ContentVH -> {
                holder.itemView.let {
                    it.findViewById<TextView>(R.id.tvNum).text = item.num
                    it.findViewById<TextView>(R.id.tvContent).text = item.name

                    // The row's selected state follows isSelect, and showDivider controls the
                    // divider line for each entry.
                    it.isSelected = item.isSelect
                    it.findViewById<View>(R.id.line).visibility = if (item.showDivider)View.VISIBLE
                    else View.GONE

                    // Flags are updated before the callback runs, so the callback sees only this
                    // entry selected; the redraw is requested after it returns.
                    it.setOnClickListener {
                        SelectHelper.setAllSelected(dataList, false)
                        item.isSelect = true

                        onItemClick.invoke(item)

                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Only the header layout id makes a TitleVH; every other view type is inflated as a ContentVH.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == R.layout.item_risk_type_head)
        TitleVH(mInflater.inflate(viewType, parent, false))
    else
        ContentVH(mInflater.inflate(viewType, parent, false))

    /**
     * Sets the view's tag to true so a header row can be told apart from content rows, whose tag
     * is false.
     */
    inner class TitleVH(itemView: View):RecyclerView.ViewHolder(itemView){
        init {
            itemView.tag = true
        }
    }

    inner class ContentVH(itemView: View):RecyclerView.ViewHolder(itemView){
        init {
            itemView.tag = false
        }
    }
}
