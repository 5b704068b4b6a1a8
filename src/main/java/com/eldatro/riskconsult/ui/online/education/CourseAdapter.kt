/*
 * Binds course entries to list rows: each row shows the cover image, title, lecturer and study
 * count, shows or hides a divider by the item's flag, hides the status label, and passes taps on
 * the row to the callback given to the constructor.
 */
package com.eldatro.riskconsult.ui.online.education

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen

class CourseAdapter(
    context: Context,
    dataList: MutableList<OnlineVideoBeen>,
    private val onCourseItemClick: (OnlineVideoBeen) -> Unit
) : CommonAdapter<OnlineVideoBeen>(context, dataList) {

    /**
     * Reads the item for this position from dataList and fills every view in the row; the click
     * listener captures that item, so a tap reports the entry bound at that moment.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        holder.getView<ImageView>(R.id.ivCover).loadImage(item.coverUrl)
        holder.setText(R.id.tvTitle, item.title)

        holder.setText(R.id.tvLabel, "讲师：${item.authorName}")

        holder.getView<TextView>(R.id.tvNum).run {
            text = "已有${item.readNum}人学习"
            // Passing 0 for all four sides removes any compound drawables from the count text.
            setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }

        holder.getView<View>(R.id.underline).visibility = if(item.isShowUnderline) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            onCourseItemClick(item)
        }
        holder.getView<TextView>(R.id.tvStatus).visibility = View.GONE

    }

    /**
     * Every position reports the same type, which is the layout resource id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_online_video
}
