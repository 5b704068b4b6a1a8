/*
 * Binds a mixed list of exam materials into three row layouts: a header row, a text row and a
 * video row, chosen per item. getItemViewType returns the layout resource id itself, and bindData
 * switches on that same value to fill the matching views. Clicks go back through the two callbacks
 * given at construction: header rows call onTitleClick, and both content rows call
 * onContentItemClick.
 */
package com.eldatro.riskconsult.ui.score.exam.data.list

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen

class LearnDataListAdapter(
    context: Context,
    dataList: MutableList<ExamDataBeen>,
    private val onTitleClick: (ExamDataBeen, Int) -> Unit,
    private val onContentItemClick: (ExamDataBeen, Int) -> Unit
) : CommonAdapter<ExamDataBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        // A type of 9999 takes precedence over articleType. For any other item, an articleType of
        // 9 picks the video row and every other value picks the text row. For example, an item
        // with type 9999 and articleType 9 still gets the header row.
        return if (dataList[position].type == 9999) R.layout.item_learn_data_head
        else if (dataList[position].articleType != 9) R.layout.item_learn_data
        else R.layout.item_learn_data_video
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_learn_data -> {
                val bean = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvTitle, bean.title)
                holder.setText(R.id.tvLabel, bean.displayType)
                (holder.findView<TextView>(R.id.tvLearnStatus)).visibility =
                    if (bean.asStudy) View.VISIBLE else View.GONE
                // The item is marked studied before the callback runs. notifyItemChanged then
                // rebinds this row, which makes tvLearnStatus visible.
                holder.itemView.setOnClickListener {
                    bean.asStudy = true
                    onContentItemClick.invoke(bean, position)
                    notifyItemChanged(position)
                }
            }
            R.layout.item_learn_data_head -> {
                val bean = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvTitle, bean.title)
                holder.setText(R.id.tvMore, bean.moreInfo)
                holder.itemView.setOnClickListener {
                    onTitleClick.invoke(bean, position)
                }
            }
            R.layout.item_learn_data_video -> {
                val bean = dataList[position]
                (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvLable)).text = bean.displayType
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(
                    bean.coverUrl, false, null, 6
                )
                (holder.findView<TextView>(R.id.tvLearnStatus)).visibility =
                    if (bean.asStudy) View.VISIBLE else View.GONE
                (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)).text = bean.title

                // Unlike the text row, this click leaves asStudy unchanged and does not refresh
                // the row.
                holder.itemView.setOnClickListener {
                    onContentItemClick.invoke(bean, position)
                }
            }
        }
    }

}
