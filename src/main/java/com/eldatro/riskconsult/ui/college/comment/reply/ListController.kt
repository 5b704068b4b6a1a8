/*
 * Keeps the dialog's reply list. Loaded pages are merged into dataList. Tapping a reply records
 * its user id as the reply target and tells the dialog. A delete request is held until the dialog
 * reports its result. The adapter is attached in init, so mRecyclerView must already exist.
 */
package com.eldatro.riskconsult.ui.college.comment.reply

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm

import kotlinx.android.synthetic.main.dialog_reply.*

class ListController(
    private val mDialog: ReplyDialog
) {
    // The next page to request. Loading page 1 clears the list, and each loaded page sets this to
    // its own number plus one.
    var current = 1
    private val dataList = ArrayList<CommentItemIm.ReplyItemIm>()
    // Only the latest delete request is kept. A second request before the result arrives replaces
    // it.
    private var pendingDeleteReply: CommentItemIm.ReplyItemIm? = null
    var replyToUserId: String? = null
    private val adapter = ReplayAdapter(mDialog.mContext, dataList, {
        replyToUserId = it.replyUserId()
        setReplyToUserName(it.replyUserName())
        mDialog.onReplyClick(it)
    }, {
    }, {
        pendingDeleteReply = it
        mDialog.onDeleteReply(it)
    })

    init {
        mDialog.mRecyclerView.adapter = adapter
    }

    fun onPageLoaded(data: BaseListBeen<CommentItemIm.ReplyItemIm>) {
        if (data.current == 1) dataList.clear()
        current = data.current + 1
        dataList.addAll(data.records)
        adapter.notifyDataSetChanged()
        mDialog.showEmptyView(dataList.isEmpty())
        mDialog.setEnableLoadMore(data.hasMore())
    }


    fun setReplyToUserName(name: String?) {
    }

    // The held reply is removed only on success. On failure the list is left unchanged.
    fun resultDeleteReply(success: Boolean) {
        if (success) {
            val target = pendingDeleteReply ?: return
            dataList.remove(target)
            adapter.notifyDataSetChanged()
            mDialog.showEmptyView(dataList.isEmpty())
        }
    }
}
