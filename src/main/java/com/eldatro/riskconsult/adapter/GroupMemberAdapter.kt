/*
 * Lays out group-member avatars in a grid capped at maxCount cells. In edit mode the last cell is
 * always an add tile that calls `onLastItemClick`, and every other cell shows a member.
 * setEditMode switches modes and forces a full rebind, because the count and the last cell both
 * change.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MemberBeen

class GroupMemberAdapter(context: Context,
                         val maxCount:Int,
                         dataList: MutableList<MemberBeen>,
                         private val onLastItemClick:()->Unit): CommonAdapter<MemberBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_group_member
    }
    /**
     * With maxCount 10, edit mode gives 6 cells for 5 members and 10 cells for 9 or more members;
     * view mode gives min(size, 10), so 12 members show 10 cells.
     */
    override fun getItemCount(): Int {
        return if (editMode){
            if (dataList.size <= maxCount - 1) dataList.size + 1 else maxCount
        }else{
            if (dataList.size <= maxCount) dataList.size else maxCount
        }
    }

    /**
     * Declared after getItemCount but read by both getItemCount and bindData.
     */
    private var editMode = false
    fun setEditMode(editMode:Boolean){
        this.editMode = editMode
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val imageView = holder.findView<ImageView>(R.id.ivHead)
        val tvName = holder.findView<TextView>(R.id.tvName)
        if (editMode){
            //编辑模式
            if (position + 1 == itemCount){
                //最后一个
                imageView.setImageResource(R.mipmap.member_add)
                tvName.text = "新成员"
                holder.itemView.setOnClickListener {
                    // A recycled holder keeps this listener even after it is rebound as a member
                    // cell, so the click checks again that the row is still the last one in edit
                    // mode.
                    if (editMode && holder.adapterPosition + 1 == itemCount) {
                        onLastItemClick()
                    }
                }
            } else {
                //非最后一个
                val data = dataList[position]
                imageView.loadImage(data.userLogo)
                tvName.text = data.nickName
            }
        }else{
            //非编辑模式
            val data = dataList[position]
            imageView.loadImage(data.userLogo)
            tvName.text = data.nickName

        }
    }
}
