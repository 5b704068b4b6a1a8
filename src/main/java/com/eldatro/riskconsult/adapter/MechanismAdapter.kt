/*
 * Binds each MechanismBeen to the item_mechanism row: logo, name, a city-and-rank label, an
 * address prefixed with 地址：, and a tag flow built from the item's adept list. Each bind creates a
 * new MechanismTagAdapter for that row's TagFlowLayout, so recycled rows never keep the previous
 * item's tags.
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

class MechanismAdapter(mContext: Context, dataList: List<MechanismBeen>): CommonAdapter<MechanismBeen>(mContext, dataList) {
    /**
     * The layout id doubles as the view type, so every row in this list shares one type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_mechanism

    override fun bindData(holder: ViewHolder, position: Int) {
        holder.let {
            val item = dataList[position]
            //机构图标
            it.findView<ImageView>(R.id.ivIcon).loadImage(item.logo)

            //机构名称
            it.setText(com.obrivex.riskconsult.R.id.tvName, item.name)

            //所在城市 等级
            val text = "${item.city}  ${item.rank}"
            it.setText(com.obrivex.riskconsult.R.id.tvLable, text)

            //地址
            val address = "地址：${item.address}"
            it.setText(com.obrivex.riskconsult.R.id.tvLocal, address)

            //机构标签
            it.findView<TagFlowLayout>(com.obrivex.riskconsult.R.id.mTagFlowLayout)
                    .setAdapter(MechanismTagAdapter(context, item.getAdeptList()))
        }
    }
}
