/*
 * Shows CVPS options as grid cells, followed by one footer cell that shows the total score.
 * Tapping an option whose groupId is not -2 makes it the only selected option in its group and
 * stores it in sparseOptions under that groupId. Once five groups have a choice, the scores are
 * summed into totalScore, and onResult receives the total and the option stored under group 3.
 * Tapping an option whose groupId is -2 passes its hint text to onQuestionClick instead.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps

import android.content.Context
import android.util.SparseArray
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSOptionsBeen

/**
 * 心血管评分表格adapter
 */
class TableAdapter(
    context: Context,
    dataList: List<CVPSOptionsBeen>,
    private val onResult: (Int, CVPSOptionsBeen) -> Unit,
    private val onQuestionClick: (String) -> Unit
): CommonAdapter<CVPSOptionsBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_small_tool_cvps_option -> {
                val data = dataList[position]
                holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView).run {
                    setBackgroundResource(data.bgResId)
                    this.isSelected = data.isSelect
                    text = data.getShowContent()

                    setOnClickListener {
                        // Cells that cannot be clicked ignore taps, hint cells included.
                        if (!data.canClick) return@setOnClickListener
                        if (data.groupId != -2) {
                            val groupId = data.groupId
                            val list = ArrayList<CVPSOptionsBeen>()
                            dataList.forEach {
                                if (groupId == it.groupId) list.add(it)
                            }
                            // Clears every option in the same group before marking the tapped one,
                            // so each group has at most one selected option.
                            list.forEach { it.isSelect = false }
                            data.isSelect = true
                            sparseOptions.put(data.groupId, data)

                            // Scores are summed only when exactly five group ids have a selection.
                            // For example, scores of 2, 2, 1, 2 and 1 give a totalScore of 8.
                            if (sparseOptions.size() == 5) {
                                // Resetting to zero first stops repeated taps from adding to an
                                // old total. Each updateTotalScore call also refreshes the footer.
                                updateTotalScore(0)
                                for (index in 0 until sparseOptions.size()){
                                    sparseOptions.keyAt(index)
                                    val option = sparseOptions.valueAt(index)
                                    updateTotalScore(option.score + totalScore)
                                }
                                onResult(totalScore, sparseOptions[3])
                            }
                            notifyDataSetChanged()
                        } else {
                            onQuestionClick(data.questionHintStr)
                        }
                    }
                }
            }
            R.layout.item_small_tool_cvps_option_footer -> {
                holder.setText(com.obrivex.riskconsult.R.id.mTextView, totalScore.toString())
                holder.itemView.setOnClickListener {
                    onQuestionClick("心血管整体评分：所有得分之和。满分10分，完全正常。")
                }
            }
        }
    }

    /**
     * The extra position is the footer, which always comes after every dataList item.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == itemCount) {
            R.layout.item_small_tool_cvps_option_footer
        } else {
            R.layout.item_small_tool_cvps_option
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object: GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    // Option cells use their own spanCount. The footer's position is past the end
                    // of dataList, so it must not read from dataList and spans 10 instead.
                    return if (getItemViewType(position) != R.layout.item_small_tool_cvps_option_footer) {
                        dataList[position].spanCount
                    } else {
                        10
                    }
                }
            })
        }
    }

    /** 总分 */
    private var totalScore = 0

    /** 按分组id存储每组被选中的选项 */
    val sparseOptions: SparseArray<CVPSOptionsBeen> by lazy { SparseArray<CVPSOptionsBeen>() }

    /**
     * 更新总分
     * @param score Int 分数
     */
    fun updateTotalScore(score: Int) {
        // Rebinds only the footer, the last position, so it shows the new total.
        totalScore = score
        notifyItemChanged(itemCount - 1)
    }
}
