/*
 * Builds the home grid of HomeGridBeen cells and shows at most eight of them until the grid is
 * expanded. The cell at index 7 is rewritten on every bind, so it acts either as the expand toggle
 * with id 0 or as entry 17. Tapping a cell whose id is 0 flips isMore. Its setter calls
 * notifyDataSetChanged, so getItemCount and bindData run again against the new state. Every tap is
 * then passed on to onItemClick.
 */
package com.eldatro.riskconsult.ui.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.HomeGridBeen

class HomeGridAdapter(
        context: Context,
        dataList: List<HomeGridBeen>,
        val onItemClick: ((HomeGridBeen) -> Unit)
) : CommonAdapter<HomeGridBeen>(context, dataList) {
    /**
     * Every cell uses the same layout, and its id also serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_home_grid_item
    /**
     * Gates the VIP badge for all cells, and any change redraws the whole grid.
     */
    var showVip: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var isMore: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val ivVIP = holder.getView<ImageView>(R.id.ivVIP)
        val ivTest = holder.getView<ImageView>(R.id.ivTest)
        val ivContent = holder.getView<ImageView>(R.id.mImageView)
        // The eighth cell toggles between "more" and the extra entry
        if (position == 7){
            if (isMore) {
                // This writes into the shared list element, so dataList[7] itself changes. Once
                // the grid is expanded, that cell carries id 17, and a tap on it no longer toggles
                // isMore.
                been.id = 17
                been.isVIP = true
                been.resId = R.mipmap.home_grid17
                been.content = "FDA查询"
            } else {
                been.id = 0
                been.isVIP = false
                been.resId = R.mipmap.home_grid0
                been.content = "更多分类"
            }
            // The VIP badge takes precedence over the test badge, which is shown only when the VIP
            // badge is hidden.
            if (been.isVIP && showVip) {
                ivVIP.visibility = View.VISIBLE
                ivTest.visibility = View.GONE
            } else {
                ivVIP.visibility = View.GONE
                if (been.isTest) {
                    ivTest.visibility = View.VISIBLE
                } else {
                    ivTest.visibility = View.GONE
                }
            }
            tvContent.text = been.content
            ivContent.setImageResource(been.resId)
        }else {
            if (been.isVIP && showVip) {
                ivVIP.visibility = View.VISIBLE
            } else {
                ivVIP.visibility = View.GONE
                if (been.isTest) {
                    ivTest.visibility = View.VISIBLE
                } else {
                    ivTest.visibility = View.GONE
                }
            }
            tvContent.text = been.content
            ivContent.setImageResource(been.resId)
        }
        // The lambda captures the bound element, so the id check reads that object's fields at the
        // moment of the tap.
        holder.itemView.setOnClickListener {
            if (been.id == 0) {
                // The setter refreshes the grid before onItemClick receives the element.
                isMore = !isMore
            }
            onItemClick.invoke(been)
        }
    }

    /**
     * With 12 items, a collapsed grid reports 8. With 5 items it reports 5. An expanded grid
     * defers to the base count.
     */
    override fun getItemCount(): Int {
        return if (isMore) {
            super.getItemCount()
        } else {
            if (dataList.size > 8) {
                8
            } else {
                dataList.size
            }
        }
    }
}
