/*
 * Shows a list of AddressSelectBeen tabs, marking the selected tab on both its title and its
 * image. A click reports the tab's name and position, then makes that tab the only selected one
 * and redraws every row.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.AddressSelectBeen

class TitleAdapter(
    context: Context,
    private val dataList: MutableList<AddressSelectBeen>,
    private val onItemClick: (place: String, index: Int) -> Unit
) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    private val mInflater by lazy { LayoutInflater.from(context) }
    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.itemView.apply {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = dataList[position].name
            tvTitle.isSelected = dataList[position].isSelect
            findViewById<ImageView>(R.id.mImageView).let {
                it.isSelected = dataList[position].isSelect
            }
            // the placeholder tab is not clickable
            setOnClickListener(null)
            if (dataList[position].name == "请选择") return@apply
            // The lambda uses the position captured at bind time. notifyDataSetChanged rebinds
            // every row, so each listener and selected state is refreshed after a click.
            setOnClickListener {
                onItemClick(dataList[position].name, position)
                // Example: clicking position 2 in [A, B, C] first calls onItemClick("C", 2). It
                // then clears A and B and selects C, so the callback runs before the selection
                // changes.
                dataList.forEach { it.isSelect = false }
                dataList[position].isSelect = true
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = dataList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(mInflater.inflate(R.layout.item_title, parent, false))
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
