/*
 * Adapts a list for the details screen by placing one content item ahead of the list entries and
 * handing that item's section views out through the initContentView callback. This bindData
 * override binds nothing for the other rows.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Context
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

/**
 * initContentView runs on every bind of the content item, so the receiver must tolerate repeated
 * calls; the activity does this by creating each controller only while it is null.
 */
class DetailsAdapter(context: Context,
                     dataList: MutableList<Any>,
                     private val initContentView : (
                         headView : View,
                         applyView : View,
                         userView : View,
                         dataView : View,
                         cutDownView : View,
                         resultView : View,
                         hintView : View)->Unit
                     ) : CommonAdapter<Any>(context,dataList) {

    // One extra item at the top holds the consultation content
    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }

    /**
     * View types are the layout resource ids themselves. Position 0 gets the content layout, and
     * every other position, such as 1 and 2 for a two-entry list, gets the data layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0)R.layout.consultation_item_details_content
        else R.layout.consultation_item_details_data
    }

    override fun bindData(holder: ViewHolder, pos: Int) {
        when{
            getItemViewType(pos) == R.layout.consultation_item_details_content -> {
                val head = holder.getView<View>(R.id.consultationItemDetailsHead)
                val apply = holder.getView<View>(R.id.consultationItemDetailsApplyInfo)
                val user = holder.getView<View>(R.id.consultationItemDetailsUserInfo)
                val data = holder.getView<View>(R.id.consultationItemDetailsData)
                val cutDown = holder.getView<View>(R.id.consultationItemDetailsCutDown)
                val result = holder.getView<View>(R.id.consultationItemDetailsResult)
                val hintView = holder.getView<View>(R.id.cardHint)
                initContentView(head,apply,user,data,cutDown,result,hintView)
            }
        }
    }

}
