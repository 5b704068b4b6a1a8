/*
 * Binds expert entries to item_expert rows: portrait image, bold name in the primary color,
 * department and title on one line, hospital, and a foldable introduction. Taps on either the row
 * or the introduction report the entry, together with the row's headCsl view, through onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.widget.FoldTextView

class ExpertAdapter(mContext: Context, dataList: List<ExpertFounBeen>,
                    private val onItemClick: (ExpertFounBeen, View)->Unit)
    : CommonAdapter<ExpertFounBeen>(mContext, dataList) {

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(been.headPortraitUrl)
        val tvName = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvName)
        tvName.text = been.expertName
        (tvName).apply {
            setTextColor(ContextCompat.getColor(this@ExpertAdapter.context, R.color.colorPrimary))
            typeface  =  Typeface.defaultFromStyle(Typeface.BOLD)
        }
        holder.setText(com.obrivex.riskconsult.R.id.tvName, been.expertName)
        // Department and title are joined by one space; for example, department A and title B give
        // "A B".
        holder.setText(com.obrivex.riskconsult.R.id.tvPosition, "${been.department} " + "${been.title}")
        holder.setText(com.obrivex.riskconsult.R.id.tvHospital, been.hospitalName)
        holder.getView<FoldTextView>(com.obrivex.riskconsult.R.id.mCollapsibleTextView).apply {
            // A fixed label prefix is placed before the introduction text.
            text = StringBuilder("简介：").append(been.introduction).toString()
            // The fold text view has its own click listener, so its taps do not fall through to
            // the row; it therefore repeats the row's callback. headCsl is looked up from the
            // holder when the click happens.
            setOnClickListener { onItemClick(been, holder.getView(R.id.headCsl)) }
        }
        holder.itemView.setOnClickListener { onItemClick(been, holder.getView(R.id.headCsl)) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert
}
