/*
 * Lists comments where each item supplies its own layout id as the view type and binds its own
 * views into the holder. The adapter only hands each item a click listener that forwards the item
 * and the tapped view to onClick.
 */
package com.eldatro.riskconsult.ui.college.comment

import android.content.Context
import android.view.View

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.adapter.NewBaseAdapter
import com.eldatro.riskconsult.base.adapter.NewViewHolder
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm

class VideoCommentAdapter(
    context: Context,
    dataList: MutableList<CommentItemIm>,
    onCommentThumb: (CommentItemIm) -> Unit,
    onCommentDelete: (CommentItemIm) -> Unit,
    onItemClick: (CommentItemIm) -> Unit,
    private val onClick: (CommentItemIm, View) -> Unit
) : NewBaseAdapter<CommentItemIm>(context, dataList) {
    override fun getItemViewType(position: Int): Int {
        return data[position].itemLayoutResId
    }

    override fun bindItem(holder: NewViewHolder, position: Int) {
        val iml = data[position]
        // The listener captures the item bound at this position, so a click reports that item
        // together with the clicked view. A null view is dropped.
        iml.bindCommentData(holder, object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtils.e("onClick", "VideoCommentAdapter")
                v?.apply {
                    this@VideoCommentAdapter.onClick(iml, v)
                }
            }
        })
    }
}
