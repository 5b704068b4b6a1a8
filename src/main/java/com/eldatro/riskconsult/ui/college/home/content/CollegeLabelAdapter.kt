package com.eldatro.riskconsult.ui.college.home.content

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class CollegeLabelAdapter(
    context: Context,
    dataList: List<String>
) : CommonAdapter<String>(context, dataList) {

    /**
     * The text view id comes from the com.obrivex.riskconsult R class, while the layout comes from
     * this package's R.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        holder.setText(
            com.obrivex.riskconsult.R.id.mTextView,dataList[position]
        )
    }

    /**
     * Every item uses the same label layout; the layout resource id is used as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.college_item_home_label
    }

}
