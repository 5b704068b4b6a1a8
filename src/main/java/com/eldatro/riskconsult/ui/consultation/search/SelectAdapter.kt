/*
 * Binds the list of already-selected search results, where tapping a row's add icon removes that
 * entry. getItemViewType picks a layout resource for each item class, and bindData switches on
 * that same layout id, so the id is both the view type and the branch key. Each branch checks the
 * item's class again before it fills in the title, introduction or label and sets up removal. A
 * removal edits the adapter's data list and then redraws the whole list.
 */
package com.eldatro.riskconsult.ui.consultation.search

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.fragment.search.entity.DataParentListener
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.TestSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen

/**
 * 已选条目列表，点击添加按钮可移除条目
 */
class SelectAdapter(context: Context, dataList: List<DataParentListener>) :
    CommonAdapter<DataParentListener>(context, dataList) {

    /**
     * Returns a layout resource id as the view type. TestSearchBeen and DataSearchBeen share the
     * data layout, and any other subtype gets the unknown layout.
     */
    override fun getItemViewType(position: Int): Int {
        val been = getDataList()[position]
        return when (been) {
            is RiskInformationSearchBeen -> {
                //药品信息
                R.layout.consultation_dialog_item_search_drug
            }
            is TestSearchBeen -> {
                R.layout.consultation_dialog_item_search_data
            }
            is VideoSearchBeen -> {
                R.layout.consultation_dialog_item_search_video
            }
            is DataSearchBeen -> {
                //关键字
                R.layout.consultation_dialog_item_search_data
            }
            else -> {
                //未知
                R.layout.item_search_unknown
            }
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // This is computed again here so that the branch always matches the layout inflated for
        // this position.
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            R.layout.consultation_dialog_item_search_data -> {
                val been = getDataList()[position]
                // The data layout is shared by more than one class, so the class is checked first;
                // only DataSearchBeen items have their fields filled in this branch.
                if (been is DataSearchBeen) {
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.titleTv)
                        .setText(been.ssTitle)
                    holder.getView<TextView>(R.id.introductionTv)
                        .setText(been.ssIntroduction)
                    val tvLable = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvLable)
                    // The label shows only when displayType has text, because TextUtils.isEmpty
                    // treats null and an empty string the same. Setting VISIBLE explicitly also
                    // restores a recycled row whose label was hidden before.
                    if (TextUtils.isEmpty(been.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = been.displayType
                    }
                    holder.getView<ImageView>(R.id.ivAdd)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Removes the captured item by equality rather than by the bound
                                // position, so the listener still removes the right entry after
                                // earlier rows are removed and positions shift.
                                // notifyDataSetChanged then rebinds every row.
                                getDataList().remove(been)
                                notifyDataSetChanged()
                            }

                        })
                }
            }
            // Drug rows bind the same title, introduction and label fields as data rows, but they
            // read them from RiskInformationSearchBeen.
            R.layout.consultation_dialog_item_search_drug -> {
                val been = getDataList()[position]
                if (been is RiskInformationSearchBeen) {
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.titleTv)
                        .setText(been.ssTitle)
                    holder.getView<TextView>(R.id.introductionTv)
                        .setText(been.ssIntroduction)
                    val tvLable = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvLable)
                    if (TextUtils.isEmpty(been.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = been.displayType
                    }
                    holder.getView<ImageView>(R.id.ivAdd)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                getDataList().remove(been)
                                notifyDataSetChanged()
                            }

                        })
                }
            }
            // Video rows show only a label and a title. The title goes into tvTitle instead of
            // titleTv, and there is no introduction.
            R.layout.consultation_dialog_item_search_video -> {
                val been = getDataList()[position]
                if (been is VideoSearchBeen) {
                    val tvLable = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvLable)
                    if (TextUtils.isEmpty(been.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = been.displayType
                    }
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)
                        .setText(been.ssTitle)
                    holder.getView<ImageView>(R.id.ivAdd)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                getDataList().remove(been)
                                notifyDataSetChanged()
                            }

                        })
                }
            }
        }
    }

}
