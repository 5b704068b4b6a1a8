/*
 * Binds each search result to a row showing its avatar and nickname. A tap on the accept icon goes
 * to the onInvitation callback with that row's item and position. Every row uses the same
 * item_add_member layout.
 */
package com.eldatro.riskconsult.ui.score.exam.member.addmember

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen

class AddMemberAdapter(context: Context
                        , dataList: MutableList<SearchMemberBeen>
                        ,private val onInvitation:(been:SearchMemberBeen,position:Int)->Unit)
    :CommonAdapter<SearchMemberBeen>(context,dataList){
    /**
     * The view type is the layout resource id and is the same for every position.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_add_member

    /**
     * The click handler captures position at bind time. notifyDataSetChanged after a removal rebinds the
     * rows, so the captured positions follow the shifted list.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(been.userLogo)
        holder.setText(com.obrivex.riskconsult.R.id.tvName,been.nickName)

        (holder.getView<ImageView>(R.id.ivAgree)).setOnClickListener {
            // Passes the bound item itself, so the caller reads userId from it without indexing
            // the list again.
            onInvitation(been,position)
        }
    }
}
