/*
 * Owns the reply list shown in a ReplyDialog. It builds a ReplyAdapter over its own mutable
 * dataList, attaches it to the dialog's RecyclerView, and routes the adapter's callbacks back to
 * the dialog. Pages arrive through onListLoaded and delete results through deleteReply; both
 * change dataList, refresh the adapter and then update the dialog's status view. The dialog's view
 * must already exist when this is constructed, because init calls requireView.
 */
package com.eldatro.riskconsult.ui.college.qadetails.reply.controller

import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.ImageBeen
import com.eldatro.riskconsult.ui.college.qadetails.reply.ReplyDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

class ReplyListController(private val mDialog: ReplyDialog) {
    /**
     * Created on the first image tap and reused after that.
     */
    private val checkBigPicture:CheckBigPictureDialog by lazy { CheckBigPictureDialog() }
    /**
     * Holds the entry whose delete was requested, so deleteReply knows which one to remove once
     * the outcome is reported.
     */
    private var currentReply:CommentDetailsBeen.ReplayBeen?=null

    /**
     * The adapter is given this same list, so changes appear after a notify call.
     */
    val dataList = mutableListOf<CommentDetailsBeen.ReplayBeen>()
    var adapter:ReplyAdapter
    /**
     * Next page number to request; onListLoaded sets it to the loaded page plus one.
     */
    var current = 1


    private var userName:String?=null
    private var userId:String?=null
    fun setUserName(userName: String?) {
        this.userName = userName
    }

    fun getUserName(): String? {
        return userName
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun getUserId(): String? {
        return userId
    }

    init {
        // A row tap stores the author's id and name and prepares the dialog's input to answer that
        // reply. An image tap opens the viewer at index 0.
        adapter = ReplyAdapter(mDialog.getNonNullContext(),dataList,{item: CommentDetailsBeen.ReplayBeen ->
            setUserId(item.userId)
            setUserName(item.userName)
            mDialog.setInputReply(item)
        },{ images: List<ImageBeen> ->
            checkBigPicture.show(mDialog.childFragmentManager,images,0)
        },{ item: CommentDetailsBeen.ReplayBeen ->
            currentReply = item
            mDialog.confirmDeleteReply(item)
        })

        mDialog.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = this@ReplyListController.adapter
        }
    }

    fun deleteReply(successed:Boolean){
        if (successed){
            currentReply?.let {
                dataList.remove(it)
                adapter.notifyDataSetChanged()
                mDialog.showStatusView(dataList)
            }
        }
    }

    fun onListLoaded(data: BaseListBeen<CommentDetailsBeen.ReplayBeen>?) {
        if (data == null) return
        // Page 1 replaces the list and later pages append to it. For example, loading page 3
        // appends its records and sets current to 4.
        if (data.current == 1) dataList.clear()
        current = data.current+1
        dataList.addAll(data.records)
        adapter.notifyDataSetChanged()
        mDialog.showStatusView(dataList)
        // Passes hasMore to the dialog so it can set its refresh state for further pages.
        mDialog.setRefreshState(data.hasMore())
    }
}
