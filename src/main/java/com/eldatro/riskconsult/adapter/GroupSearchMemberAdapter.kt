/*
 * Binds member search results for a group and reports invite taps back to the caller. Each row
 * shows an avatar, a nickname and one line joining hospital name, department and title with
 * spaces. The join button's look depends on asJoin. Its click always passes the item and its
 * position to onInvitation, whatever that state is.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen

class GroupSearchMemberAdapter(
    context: Context,
    dataList: MutableList<GroupSearchMemberBeen>,
    private val onInvitation:(GroupSearchMemberBeen, Int) -> Unit
): CommonAdapter<GroupSearchMemberBeen>(context, dataList){
    /**
     * Loaded once on first use and then shared by every row that is not yet joined.
     */
    private val mDrawable by lazy {
        ContextCompat.getDrawable(context, R.mipmap.group_apply_agree)
    }
    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].run {
            holder.findView<ImageView>(R.id.ivHead).loadImage(userLogo)
            holder.setText(R.id.tvName, nickName)
            holder.setText(
                R.id.tvIntroduction,
                "$hospitalName $department $title"
            )
            holder.findView<TextView>(R.id.tvJoin).apply {
                // Both branches set the drawable and the text, so a recycled view never shows the
                // joined label together with the icon, or the icon with stale text.
                if (asJoin == 1) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    text = "已加入"
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null)
                    text = null
                }
                setOnClickListener {
                    onInvitation(this@run, position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_group_search_member
    }
}
