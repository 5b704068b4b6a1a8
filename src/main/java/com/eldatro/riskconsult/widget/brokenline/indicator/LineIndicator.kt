/*
 * Shows a legend as a three-column grid that never scrolls. It keeps a percentile list and a
 * z-score list, each bound to its own adapter. setType swaps which adapter is shown. The setters
 * refill a list in place and notify its adapter.
 */
package com.eldatro.riskconsult.widget.brokenline.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R

/**
 * des:图例控件
 */
class LineIndicator
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attr, defStyleAttr) {

    // Each adapter keeps a reference to its list, so the setters mutate it rather than
    // reassigning.
    val percentData = mutableListOf<IndicatorData>()
    val percentAdapter = IndicatorAdapter(context, percentData)

    val zScoreData = mutableListOf<IndicatorData>()
    val zScoreAdapter = IndicatorAdapter(context, zScoreData)

    init {
        // Three entries per row: five entries lay out as two rows. Scrolling is off both ways.
        layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        // Percent adapter first, matching legendType 0.
        adapter = percentAdapter
    }

    fun setPercentData(list: List<IndicatorData>) {
        percentData.clear()
        percentData.addAll(list)
        percentAdapter.notifyDataSetChanged()
    }

    fun setZScoreData(list: List<IndicatorData>) {
        zScoreData.clear()
        zScoreData.addAll(list)
        zScoreAdapter.notifyDataSetChanged()
    }

    // 0 selects the percentile legend; any other value selects z-score.
    private var legendType = 0

    fun setType(type: Int) {
        // Skipping an unchanged type avoids reattaching the adapter and rebinding every row.
        if(legendType != type) {
            legendType = type
            adapter = if (legendType == 0) percentAdapter else zScoreAdapter
        }
    }

    class IndicatorAdapter(
        context: Context,
        val dataList: List<IndicatorData>
    ) : RecyclerView.Adapter<IndicatorAdapter.ViewHolder>() {
        /**
         * Built on first use, from the context passed in.
         */
        private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(dataList[position])
        }

        override fun getItemCount() = dataList.size

        override
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = mInflater.inflate(R.layout.item_line_indicator, parent, false)
            return ViewHolder(itemView)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both lookups return the same TextView: the name becomes its text, and the style
             * resource becomes its left drawable, with 0 meaning no drawable on the other sides.
             */
            fun bind(data: IndicatorData) {
                itemView.findViewById<TextView>(R.id.mTextView).apply {
                    text = data.indicatorName
                }
                itemView.findViewById<TextView>(R.id.mTextView).apply {
                    setCompoundDrawablesWithIntrinsicBounds(data.indicatorResId, 0, 0, 0)
                }
            }
        }
    }
}
