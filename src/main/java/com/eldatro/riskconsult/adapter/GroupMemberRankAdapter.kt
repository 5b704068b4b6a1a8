/*
 * Binds group member ranking rows, showing each member's avatar, nickname and score plus a rank
 * number taken from the row's place in the list. The rank is position + 1, so the list must
 * already be sorted by ranking before it reaches this adapter. The first three ranks each get
 * their own text color, and every other rank shares one color.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen

class GroupMemberRankAdapter(
    context:Context,
    dataList:MutableList<GroupMemberRankBeen>
) :CommonAdapter<GroupMemberRankBeen>(context, dataList){
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].run {
            holder.findView<ImageView>(R.id.ivHead).loadImage(userLogo)
            holder.setText(R.id.tvName, nickName)
            holder.setText(R.id.tvScore, "${maxCoin}分")
            holder.findView<TextView>(R.id.tvNumber).apply {
                text = (position + 1).toString()
                // Every branch sets a color, so a recycled view never keeps a top-three color when
                // it is rebound to a lower rank; for example, position 0 gives rank 1 and the
                // first color, and position 5 gives rank 6 and the shared color.
                when (position + 1) {
                    1 -> {
                        setTextColor(Color.parseColor("#FF5246"))
                    }
                    2 -> {
                        setTextColor(Color.parseColor("#FFA200"))
                    }
                    3 -> {
                        setTextColor(Color.parseColor("#75A0F2"))
                    }
                    else -> {
                        setTextColor(Color.parseColor("#333333"))
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_group_member_rank
    }
}
