/*
 * Binds a list of members to item_member rows, each showing an avatar, a nickname and two icons
 * for refusing or agreeing. Tapping an icon only hands that row's item and position to the
 * matching constructor callback, so removing or updating the row is left to the caller.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MemberBeen

class MemberAdapter(
    context: Context,
    dataList: MutableList<MemberBeen>,
    val onRefuse: (data: MemberBeen, position: Int) -> Unit,
    val onAgree: (data: MemberBeen, position: Int) -> Unit
) : CommonAdapter<MemberBeen>(context, dataList) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_member
    }

    /**
     * The click lambdas capture the position at bind time, so the callbacks receive the index as
     * it was when the row was last bound.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        //加载头像
        holder.findView<ImageView>(R.id.ivHead).loadImage(data.userLogo)
        holder.setText(R.id.tvName, data.nickName)
        holder.findView<ImageView>(R.id.ivRefuse)
            .setOnClickListener { onRefuse(data, position) }
        holder.findView<ImageView>(R.id.ivAgree)
            .setOnClickListener { onAgree(data, position) }
    }
}
