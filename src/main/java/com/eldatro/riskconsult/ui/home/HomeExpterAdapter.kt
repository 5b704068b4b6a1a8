/*
 * Binds a flat list of ExpertBeen entries into item_home_expert rows, so row n shows dataList[n].
 * Each row gets the avatar, bold name, new badge, position line and hospital, and a tap hands the
 * entry and its position to onExpertClick.
 */
package com.eldatro.riskconsult.ui.home

import android.graphics.Color
import android.graphics.Typeface
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExpertBeen

class HomeExpterAdapter protected constructor(): CommonAdapter<ExpertBeen>(null, null) {
    /**
     * Must be assigned before any tap; if it is unset, clicking a row throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onExpertClick:((ExpertBeen,Int)->Unit)
    override fun bindData(holder: ViewHolder, position: Int) {
        val entity = dataList[position]
        entity.run {
            holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(
                headPortraitUrl, false, null, 6
            )
            (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvName)).apply {
                text = expertName
                // The colour and bold typeface are set on every bind, so a recycled view always
                // carries them.
                setTextColor(Color.parseColor("#cc333333"))
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            val imageView = holder.findView<ImageView>(R.id.ivNew)
            // The badge is shown only when asNew is 1 and is removed from the layout otherwise.
            imageView.visibility = if (asNew == 1) View.VISIBLE else View.GONE

            holder.setText(com.obrivex.riskconsult.R.id.tvPosition,"$department $title")

            holder.setText(com.obrivex.riskconsult.R.id.tvHospital, hospitalName)

            holder.itemView.setOnClickListener {
                // position is the value captured when this row was bound.
                onExpertClick(this,position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_home_expert

}
