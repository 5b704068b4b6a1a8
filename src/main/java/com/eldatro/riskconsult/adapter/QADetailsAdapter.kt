/*
 * Shows one question and its answers in a list adapter: position 0 is a header built from
 * questionData, and every later position shows the answer at dataList[position - 1]. Layout
 * resource IDs serve as view types, so getItemViewType chooses the header, a voice answer or a
 * text answer, and bindData switches on that same value. The screen supplies the question through
 * setQuestionData, which forces a full rebind. Taps are never handled here; each one is forwarded
 * to a constructor lambda with the answer and either its adapter position or its dataList index.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.TimeUtils
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.callback.OnToHomeClick
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.ReplyListView
import java.text.SimpleDateFormat
import com.eldatro.riskconsult.extends_.isValidClick

/***
 *     desc   : 问答详情
 */
class QADetailsAdapter(mContext: Context, dataList: MutableList<AnswerBeen>,
                       private val onUserClick: (id: String, userName: String, userID: String) -> Unit,
                       onReplyClick: (id: String, answerId: String, replyID: String) -> Unit,
                       private val onReplyComment: (id: String) -> Unit,
                       private val onThumbNum: (data: AnswerBeen, position: Int) -> Unit,
                       private val cancelThumUp: (data: AnswerBeen, position: Int) -> Unit,
                       private val onPlayVoice: (voicePath: String, id: String, drawable: AnimationDrawable?) -> Unit,
                       private val onReplayBlankClick: (AnswerBeen, Int) -> Unit,
                       private val onDeleteComment: (id: String, pos: Int) -> Unit,
                       private val onCheckBigPicture: (pictures: List<MultipleFileIm>, position: Int) -> Unit
) :
        CommonAdapter<AnswerBeen>(mContext, dataList) {

    /**
     * The returned value is the layout resource itself, which bindData compares against. Example:
     * position 3 reads dataList[2]; if that answer's type is 1 it gets the voice layout, and any
     * other type gets the text layout.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
            0 -> com.eldatro.riskconsult.R.layout.item_qa_details_head
            else -> when (dataList[position - 1].type) {
                1 -> com.eldatro.riskconsult.R.layout.item_comment_voice
                else -> com.eldatro.riskconsult.R.layout.item_comment
            }
        }
    /**
     * Adds one row for the header on top of the base count, so an empty answer list still shows
     * the question header.
     */
    override fun getItemCount() = super.getItemCount() + 1

    /**
     * Stays null until setQuestionData runs, and the header branch of bindData skips all binding
     * while it is null.
     */
    private var questionData: QAContentBeen? = null

    /**
     * notifyDataSetChanged rebinds every row, answers included, not just the header.
     */
    fun setQuestionData(questionData: QAContentBeen){
        this.questionData = questionData
        notifyDataSetChanged()
    }

    /**
     * Created once on first use and shared by every header bind; it only delegates to the
     * loadImage extension on ImageView.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView,  path: String) {
                iv.loadImage(path)
            }
        }
    }

    /**
     * The holder is re-fetched with findView for each view; every branch sets visibility both
     * ways, because recycled holders keep whatever the previous row left.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            com.eldatro.riskconsult.R.layout.item_qa_details_head -> {//问题详情头部
                // Returning here leaves the header views as the layout or a previous bind left
                // them.
                if (questionData == null) return
                holder.findView<ImgGridView>(com.eldatro.riskconsult.R.id.mImgGridView).setImageLoader(imgLoader)
                holder.findView<ImgGridView>(com.eldatro.riskconsult.R.id.mImgGridView).setData(questionData!!.picUrls)
                // The grid passes its own list and the tapped index, and both go straight to
                // onCheckBigPicture.
                holder.findView<ImgGridView>(com.eldatro.riskconsult.R.id.mImgGridView).setCallback(object : ImgGridView.OnItemClickListener {
                    override fun onItemClick(position: Int, dataList: java.util.ArrayList<out MultipleFileIm>) {
                        onCheckBigPicture(dataList, position)
                    }
                })
                holder.findView<ImageView>(R.id.ivHead).loadImage(questionData!!.headUrl)
                holder.setText(R.id.tvName, questionData!!.userName)
                holder.setText(R.id.tvPosition, "${questionData!!.department}  ${questionData!!.technicalTitle}")
                holder.setText(R.id.tvHospital, questionData!!.hospitalName)
                holder.setText(R.id.tvType, questionData!!.typeName)
                holder.findView<TextView>(R.id.tvHeadContent).text = questionData!!.description
                // createTime is stored as text and converted with toLong, so a non-numeric value
                // throws here.
                holder.setText(R.id.tvTime, TimeUtils.formatTime(questionData!!.createTime.toLong()))
                holder.setText(R.id.tvBrowseNum, "${questionData!!.readNum}人浏览")
                holder.setText(R.id.tvAnswerNum, "${questionData!!.answerNum}人回答")
                holder.setText(R.id.tvTitle, questionData!!.title)

                // Tapping the user block opens that asker's home via OnToHomeClick with the
                // question's userId.
                holder.findView<View>(R.id.layoutItemCommon).setOnClickListener(OnToHomeClick(context, questionData!!.userId))
            }
            com.eldatro.riskconsult.R.layout.item_comment_voice -> {//问题评论-语音
                // The header takes position 0, so answers are shifted back by one.
                val item = dataList[position - 1]
                // Hidden when the answer has no nested replies; otherwise the nodes are bound and
                // their clicks wired.
                if (item.nodes.isEmpty())
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).visibility = View.GONE
                else {
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).visibility = View.VISIBLE
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).setData(item.nodes)
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).setOnItemClickListener(object : ReplyListView.OnItemClickListener {
                        override fun onUserClick(userName: String, id: String, view: View) {
                            // The answer's id comes first, followed by the reply author's name and
                            // id reported by ReplyListView.
                            onUserClick(item.id, userName, id)
                        }

                        override fun onReplyContentClick(userName: String, id: String, view: View) {
                            // Both a reply tap and a blank-area tap pass the adapter position,
                            // which counts the header, unlike onDeleteComment, which gets position
                            // - 1.
                            onReplayBlankClick(item, position)
                        }

                        override fun playVoice(voicePath: String, id: String, ad: AnimationDrawable?) {
                            onPlayVoice(voicePath, id, ad)
                        }

                        override fun onClick() {
                            onReplayBlankClick(item, position)
                        }
                    })
                }

                holder.findView<TextView>(com.eldatro.riskconsult.R.id.tvReply).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onReplyComment(item.id)
                    }
                })//写回答

                // The selected state is set from !item.noThumb further down, so a selected view
                // means already liked and a tap cancels the like.
                holder.findView<TextView>(R.id.tvThumbNum).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // isValidClick filters repeated taps, so a double tap cannot like and
                        // unlike in one go.
                        if (v.isValidClick()) {
                            if (v.isSelected) {
                                // Both like callbacks get the adapter position including the
                                // header, e.g. the first answer arrives as 1.
                                cancelThumUp(item, position)
                            } else {
                                onThumbNum(item, position)
                            }
                        }
                    }
                })//点赞

                holder.findView<TextView>(R.id.tvContent).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The left compound drawable is cast to AnimationDrawable so the caller
                        // can animate it while playing; the cast throws if the layout's drawable
                        // is of another type. The voice path is item.content, not the text shown.
                        onPlayVoice(item.content, item.id, holder.findView<TextView>(R.id.tvContent).compoundDrawables[0] as AnimationDrawable)
                    }
                })//播放语音

                holder.findView<ImageView>(R.id.ivHead).loadImage(item.headUrl)
                holder.setText(R.id.tvName, item.userName)
                holder.setText(R.id.tvPosition, "${item.department}  ${item.technicalTitle}")
                holder.setText(R.id.tvHospital, item.hospitalName)
                // Shows the duration in seconds rather than the content, since content holds the
                // voice path.
                holder.setText(R.id.tvContent, "点击收听 ${item.voiceTime}s")
                // Formats createTime as epoch milliseconds with a pattern in the device's default
                // time zone, unlike the TimeUtils call used by the header and text answers.
                holder.setText(R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.lang.Long.parseLong(item.createTime)))
                val tvThumbNum = holder.findView<TextView>(R.id.tvThumbNum)
                tvThumbNum.text = item.thumbNum.toString()
                // noThumb true means the current user has not liked this answer, so the view is
                // left unselected.
                tvThumbNum.isSelected = !item.noThumb
                // Only an asEssence of 0 hides the essence badge; any other value shows it.
                holder.findView<ImageView>(com.eldatro.riskconsult.R.id.ivEssence).visibility = if (item.asEssence == 0) View.GONE else View.VISIBLE
                // A tap anywhere on the row does the same as the reply button.
                holder.itemView.setOnClickListener {
                    onReplyComment(item.id)
                }//整个条item点击
                val onToHomeClick = OnToHomeClick(context, item.userId)
                holder.findView<ImageView>(R.id.ivHead).setOnClickListener(onToHomeClick)
                // deleteType 0 hides the delete button; every other value shows it.
                holder.findView<TextView>(R.id.tvDelete).visibility =
                        if (item.deleteType == 0) View.GONE else View.VISIBLE
                holder.findView<TextView>(R.id.tvDelete).setOnClickListener {
                    // Passes the dataList index, e.g. adapter position 1 becomes 0, so the caller
                    // can remove the matching element directly.
                    onDeleteComment(item.id, position-1)
                }
            }
            else -> {//问题评论
                // Same binding as the voice branch except that the content is shown as text and
                // there is no play handler.
                val item = dataList[position - 1]
                if (item.nodes.isEmpty())
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).visibility = View.GONE
                else {
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).visibility = View.VISIBLE
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).setData(item.nodes)
                    holder.findView<ReplyListView>(com.eldatro.riskconsult.R.id.mReplyListView).setOnItemClickListener(object : ReplyListView.OnItemClickListener {
                        override fun onUserClick(userName: String, id: String, view: View) {
                            onUserClick(item.id, userName, id)
                        }

                        override fun onReplyContentClick(userName: String, id: String, view: View) {
                            onReplayBlankClick(item, position)
                        }

                        override fun playVoice(voicePath: String, id: String, ad: AnimationDrawable?) {
                            onPlayVoice(voicePath, id, ad)
                        }

                        override fun onClick() {
                            onReplayBlankClick(item, position)
                        }
                    })
                }

                holder.findView<TextView>(com.eldatro.riskconsult.R.id.tvReply).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onReplyComment(item.id)
                    }
                })//写回答

                holder.findView<TextView>(R.id.tvThumbNum).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Same debounce and like/unlike switch as the voice row, keyed off the
                        // selected state set below.
                        if (v.isValidClick()) {
                            if (v.isSelected) {
                                cancelThumUp(item, position)
                            } else {
                                onThumbNum(item, position)
                            }
                        }
                    }
                })//点赞

                holder.findView<ImageView>(R.id.ivHead).loadImage(item.headUrl)
                holder.setText(R.id.tvName, item.userName)
                holder.setText(R.id.tvPosition, "${item.department}  ${item.technicalTitle}")
                holder.setText(R.id.tvHospital, item.hospitalName)
                // Text answers display content directly, whereas voice answers use content as the
                // audio path.
                holder.setText(R.id.tvContent, item.content)
                // Uses the same TimeUtils formatting as the header, so text answers and voice
                // answers may show times differently.
                holder.setText(R.id.tvTime, TimeUtils.formatTime(item.createTime.toLong()))
                val tvThumbNum = holder.findView<TextView>(R.id.tvThumbNum)
                tvThumbNum.text = item.thumbNum.toString()
                // noThumb inverted again, so selected still means already liked.
                tvThumbNum.isSelected = !item.noThumb
                holder.findView<ImageView>(com.eldatro.riskconsult.R.id.ivEssence).visibility = if (item.asEssence == 0) View.GONE else View.VISIBLE
                holder.itemView.setOnClickListener {
                    onReplyComment(item.id)
                }//整个条item点击
                val onToHomeClick = OnToHomeClick(context, item.userId)
                holder.findView<ImageView>(R.id.ivHead).setOnClickListener(onToHomeClick)
                // Visibility is reset on every bind, so a recycled row that showed delete is
                // hidden again when deleteType is 0.
                holder.findView<TextView>(R.id.tvDelete).visibility =
                        if (item.deleteType == 0) View.GONE else View.VISIBLE
                holder.findView<TextView>(R.id.tvDelete).setOnClickListener {
                    // Like the voice row, the delete callback gets the dataList index, one less
                    // than the adapter position.
                    onDeleteComment(item.id, position-1)
                }
            }
        }
    }

}
