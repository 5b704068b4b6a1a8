/*
 * Shows AddressSelectBeen items as a single-choice list, where each row shows its name, and only
 * the row whose isSelect is true gets selected text and a visible image. A tap clears every flag,
 * sets the tapped one, reports the name and position through onItemClick, then redraws all rows.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.AddressSelectBeen

import kotlinx.android.synthetic.main.item_address.view.*

class AddressAdapter(
    context: Context,
    val dataList:List<AddressSelectBeen>,
    val onItemClick:(addr:String,pos:Int)->Unit
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    private val mInflater by lazy { LayoutInflater.from(context) }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.itemView.tvName.text = dataList[position].name
        holder.itemView.tvName.isSelected = dataList[position].isSelect
        holder.itemView.mImageView.visibility = if(dataList[position].isSelect){View.VISIBLE}else{View.GONE}
        // The callback runs before notifyDataSetChanged, so it sees the new flags while the rows
        // still show the old ones; the full refresh is what hides the image on the row chosen
        // before.
        holder.itemView.setOnClickListener {
            dataList.forEach {
                it.isSelect = false
                dataList[position].isSelect = true
            }
            onItemClick(dataList[position].name,position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
       return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = mInflater.inflate(R.layout.item_address,parent,false)
        return AddressViewHolder(view)
    }

    inner class AddressViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
}
