/*
 * Shows a full-width grid of type items that is as tall as its content. Tapping an item reports
 * its position and value, and then the popup closes.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MultipleTypeAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class MultipleTypePopupWindow(
    mContext: Context,
    dataList: List<MultipleTypeBeen>,
    private val onAItemClick: (
        position:Int,
        MultipleTypeBeen
    ) -> Unit
) : BaseRecyclePopupWindow<MultipleTypeBeen>(mContext,dataList) {
    override fun getLayout(): Int = R.layout.popup_multiple_type

    override fun isTouchOutside(): Boolean = true

    override fun bindData(contentView: View, results: List<MultipleTypeBeen>) {
        // Three columns, so for example 7 items fill rows of 3, 3 and 1.
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mContext,3)
        contentView.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = MultipleTypeAdapter(mContext,results){ position, item ->
            onAItemClick(position, item)
            // The callback runs before dismiss, so the host handles the choice while the popup is
            // still showing.
            dismiss()
        }
    }

    /**
     * MATCH_PARENT width and WRAP_CONTENT height, so the popup is full width and as tall as its
     * grid.
     */
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
