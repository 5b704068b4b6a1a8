/*
 * Binds one hospital row per MechanismBeen. Each row gets a fresh ESHospitalTagAdapter over the
 * item's getAdeptList() for its tag flow, and its rank, logo, name and address are filled in
 * directly.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.zhy.view.flowlayout.TagFlowLayout

class ESHospitalAdapter(mContext: Context, dataList: List<MechanismBeen>) : CommonAdapter<MechanismBeen>(mContext, dataList){
    /**
     * Every row uses the same layout, so this is the only view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_es_hospital
    override fun bindData(holder: ViewHolder, mPosition: Int) {
        dataList[mPosition].let {
            // A new tag adapter is built on every bind, so a reused row shows the tags of its
            // current item.
            holder.findView<TagFlowLayout>(R.id.tfl1)
                .adapter = ESHospitalTagAdapter(context,it.getAdeptList())
            holder.setText(com.obrivex.riskconsult.R.id.tvRank,it.rank)
            holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(it.logo)
            holder.setText(com.obrivex.riskconsult.R.id.tvTitle,it.name)
            holder.setText(R.id.tvAddress,it.address)
        }
    }

}
