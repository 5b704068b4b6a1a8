/*
 * Lists data items behind one fixed header row and picks each row's layout from the item's type.
 * Layout ids double as view types, and only the header is bound, by passing its view to the
 * initBaseInfo callback.
 */
package com.eldatro.riskconsult.ui.expert

import android.content.Context
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.expert.entity.ExpertHeadBeen
import com.eldatro.riskconsult.ui.expert.entity.ExpertSpaceBeen

/**
 * @packageName com.eldatro.riskconsult.ui.expert
 */
class ExpertHomeAdapter(
    context: Context,
    dataList:MutableList<Any>,
    val initBaseInfo : (View) ->Unit
) : CommonAdapter<Any>(context,dataList)
{

    /**
     * One extra row for the header, so two items give three rows.
     */
    override fun getItemCount(): Int
    {
        //因为加入了头部
        return super.getItemCount() + 1

    }

    override fun getItemViewType(position : Int) : Int
    {
        return when {
            position == 0 -> R.layout.layout_expert_home_head
            // Rows after the header are shifted by one, so position 2 reads item 1.
            dataList[position - 1] is ExpertHeadBeen -> R.layout.item_expert_home_head
            dataList[position - 1] is ExpertSpaceBeen -> R.layout.item_expert_home_space
            else -> R.layout.item_expert_home_empty
        }
    }

    override fun bindData(holder :ViewHolder,position : Int)
    {
        if(getItemViewType(position) == R.layout.layout_expert_home_head)
        {
            initBaseInfo.invoke(holder.itemView)
        }
    }

}
