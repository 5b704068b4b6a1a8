/*
 * Binds group rows, each with a logo, a name and a swipe menu holding a delete button. Swiping is
 * allowed only when the adapter-wide flag is set and the row's identity is not 3. Taps on the row
 * body and on the delete button go to separate callbacks, and each callback receives the group and
 * its bound position.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.GroupBeen

class GroupAdapter(context: Context,
                   dataList: MutableList<GroupBeen>,
                   val swipeEnabled:Boolean,
                   private val onItemClick: (GroupBeen, Int) -> Unit,
                   private val onQuitGroup: (GroupBeen, Int) -> Unit
): CommonAdapter<GroupBeen>(context, dataList){

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_group
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // For example, with swipeEnabled true, identity 3 still cannot swipe, while any other
        // identity can.
        holder.findView<SwipeMenuLayout>(R.id.mSwipeMenuLayout).setSwipeEnable(swipeEnabled && data.identity != 3)
        // The position is the one captured at bind time, not looked up at click time.
        holder.findView<Button>(R.id.btnDelete).setOnClickListener {
            onQuitGroup(data, position)
        }

        holder.findView<LinearLayout>(R.id.linearItem).setOnClickListener {
            onItemClick(data, position)
        }

        holder.findView<ImageView>(R.id.ivHead).loadImage(data.groupLogo)
        holder.setText(R.id.tvName, data.name)

    }
}
