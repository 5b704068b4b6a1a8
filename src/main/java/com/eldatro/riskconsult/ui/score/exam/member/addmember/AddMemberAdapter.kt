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
                        ,private val onInvitation:(been:SearchMemberBeen,i:Int)->Unit)
    :CommonAdapter<SearchMemberBeen>(context,dataList){
    override fun getItemViewType(i: Int): Int = R.layout.item_add_member

    /**
     * The click handler captures i at bind time. notifyDataSetChanged after a removal rebinds the
     * rows, so the captured positions follow the shifted list.
     */
    override fun bindData(holder: ViewHolder, i: Int) {
        val been = dataList[i]
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(been.userLogo)
        holder.setText(com.obrivex.riskconsult.R.id.tvName,been.nickName)

        (holder.getView<ImageView>(R.id.ivAgree)).setOnClickListener {
            onInvitation(been,i)
        }
    }
}
