/*
 * Keeps a video's comment list in step with paging results and with thumb, delete and reply
 * actions. The constructor attaches a VideoCommentAdapter built over dataList to the activity's
 * mRecyclerView. Each adapter callback stores the tapped comment in currentComment, then passes
 * the action to the activity or opens the lazily created ReplyDialog. Results come back through
 * the result and set methods, which change dataList or currentComment, refresh the adapter and
 * pass reply results on to the dialog.
 */
package com.eldatro.riskconsult.ui.college.video.details

import android.view.View
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.ui.college.comment.VideoCommentAdapter
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.comment.reply.ReplyDialog
import kotlinx.android.synthetic.main.college_activity_video_details.*

class ListController(
        private val mActivity: VideoDetailsActivity,
        private val mPresenter: VideoDetailsPresenterImpl
){

    // The comment touched last in any adapter callback. Thumb and delete results are applied to
    // whichever comment was tapped most recently.
    private var currentComment:CommentItemIm? = null

    /**加载评论*/
    fun loadVideoComments(videoId:String){
        mPresenter.loadComments(videoId,current)
    }

    private val dataList = mutableListOf<CommentItemIm>()
    // The next page to request. It becomes result.current + 1 after each page and is reset to 1
    // before a full reload.
    private var current = 1

    fun setCurrent(page:Int){
        current = page
    }

    //适配器
    private val adapter = VideoCommentAdapter(
        mActivity,
        dataList,
        {//点赞或取消点赞
            currentComment = it
            mActivity.onCommentThumbOrCancel(it.commentId(),it.commentAsThumb())
        },
        {//删除评论
            currentComment = it
            mActivity.onDeleteComment(it.commentId())
        },{//正房展开回复列表
            currentComment = it
           replyDialog.showDialog(mActivity.supportFragmentManager,it,mActivity,"college_small_video_replay_${mActivity.videoId}_${it.commentId()}")
        },{comment,view: View ->
            currentComment = comment
            // Child clicks are dispatched by view id, and an unlisted id only updates
            // currentComment. The dialog tag joins the video id and comment id, so video 7 and
            // comment 42 give college_small_video_replay_7_42.
            when(view.id){
                R.id.commentReplyListView->{//点击列表，弹出回复
                    replyDialog.showDialog(
                        mActivity.supportFragmentManager,
                        comment,
                        mActivity,
                        "college_small_video_replay_${mActivity.videoId}_${comment.commentId()}"
                    )
                }
                R.id.commentItem->{//弹出回复
                    replyDialog.showDialog(
                        mActivity.supportFragmentManager,
                        comment,
                        mActivity,
                        "college_small_video_replay_${mActivity.videoId}_${comment.commentId()}"
                    )
                }
                R.id.commentTvDelete->{//删除评论
                    mActivity.onDeleteComment(comment.commentId())
                }
                R.id.commentTvThumbNum->{//评论点赞、取消点赞
                    mActivity.onCommentThumbOrCancel(comment.commentId(),comment.commentAsThumb())
                }
            }
        }
    )

    /**弹出评论正房*/
    private val replyDialog by lazy { ReplyDialog() }

    init {
        // Initializers and init blocks run top to bottom, so this block must stay below the
        // adapter declaration.
        mActivity.mRecyclerView.adapter = adapter

    }

    fun resultCommentThumb(success:Boolean,cancel:Boolean){
        if (success){
            // A failed result changes nothing. The count falls back to 0 without a current
            // comment, and a count of 5 becomes 4 on cancel or 6 on thumb.
            val num = currentComment?.commentThumbNum()?:0
            if (cancel){
                //取消点赞
                currentComment?.commentSetThumbNum(num - 1)
                currentComment?.commentIsThumb(false)
            }else{
                //点赞
                currentComment?.commentSetThumbNum(num + 1)
                currentComment?.commentIsThumb(true)
            }
            adapter.notifyDataSetChanged()

            val dialogShow =  replyDialog.dialog?.isShowing?:false
            if (dialogShow) replyDialog.resultCommentThumbOrCancel(success,cancel)
        }
    }

    fun setReplyList(result:BaseListBeen<CommentItemIm.ReplyItemIm>){
        replyDialog.resultReplyList(result)
    }

    fun resultReply(success:Boolean){
        replyDialog.resultReply(success)
    }

    fun setCommentList(result:BaseListBeen<CommentItemIm>){
        // Page 1 replaces the list and later pages append to it. For example, a result with
        // current 2 appends its records and sets the next request to page 3.
        if (result.current == 1)dataList.clear()
        current = result.current + 1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()

        // The choice between the empty view and the content depends on the whole accumulated list,
        // not just this page.
        if (dataList.isEmpty()) mActivity.showEmptyView()
        else mActivity.showContent()

        mActivity.mSmartRefreshLayout?.finishLoad(true,result.hasMore())
    }

    /**删除评论结果*/
    fun onDeleteReplyResult(success:Boolean,type:Int){
        if (success && currentComment!=null){
            // Type 1 reloads from page 1, and that result clears dataList in setCommentList. Other
            // types remove the current comment locally and close the dialog if it is showing.
            if (type == 1){
                current = 1
                loadVideoComments(mActivity.videoId)
                //判断弹框是否打开
                val dialogShow =  replyDialog.dialog?.isShowing?:false
                if (dialogShow) replyDialog.resultDeleteReply(success)
            }else{
                dataList.remove(currentComment!!)
                adapter.notifyDataSetChanged()
                //关闭弹框
                val dialogShow =  replyDialog.dialog?.isShowing?:false
                if (dialogShow) replyDialog.dismissThis(replyDialog.isResumed)
            }
        }
    }
}
