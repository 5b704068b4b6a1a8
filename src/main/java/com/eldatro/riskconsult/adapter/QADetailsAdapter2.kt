/*
 * Binds a list of answers into RecyclerView rows, choosing a row layout from each answer's
 * dataType. bindData first fills the parts every answer row shares: author, time, delete button,
 * essence mark, thumb count and a nested list of replies. It then fills the content that depends
 * on the layout: text, a single image, a voice clip or a comma-separated image grid. The adapter
 * never changes its data itself. Every tap is passed to one of the constructor lambdas, and the
 * caller is expected to update the list and rebind. The adapter also serves as the click listener
 * for its own multi-image grids.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.isValidClick
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.callback.OnToHomeClick
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.PlayVoiceView
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Each lambda receives the tapped answer or a picture list, along with the adapter position
 * captured when the row was last bound. The position is not re-read at click time.
 */
class QADetailsAdapter2(context: Context,
                        dataList: List<AnswerBeen>,
                        private val onThumbClick: (AnswerBeen, Boolean, Int) -> Unit,
                        onPlayVoice: (String, String, AnimationDrawable) -> Unit,
                        private val onDeleteComment: (String, Int) -> Unit,
                        private val onItemClick: (AnswerBeen, Int) -> Unit,
                        private val onCheckBigPicture: (MutableList<out MultipleFileIm>, Int) -> Unit):
        CommonAdapter<AnswerBeen>(context, dataList),
        ImgGridView.OnItemClickListener {

    /**
     * Question shown by the item_qa_details_head branch of bindData. While it is null, that branch
     * binds nothing because of the safe call on question.
     */
    var question: QAContentBeen? = null

    /**
     * A single loader is created on first use and shared by every ImgGridView this adapter binds.
     * It delegates each path to the project's ImageView.loadImage extension.
     */
    private val imgLoader by lazy {
        object: ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    /**
     * The returned view type is itself a layout resource id, and bindData compares against these
     * same ids. For example, dataType 6 gives item_comment_many_img. Any value not listed, such as
     * 1 or 0, falls back to the plain text layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataList[position].dataType){
            2 -> R.layout.item_comment_img
            3 -> R.layout.item_comment_voice
            4 -> R.layout.item_comment_voice_img
            5 -> R.layout.item_comment_text_img
            6 -> R.layout.item_comment_many_img
            7 -> R.layout.item_comment_voice_many_img
            8 -> R.layout.item_comment_text_many_img
            else -> R.layout.item_comment_text
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        // Recomputes the view type from the same position, so the branch taken always matches the
        // layout chosen for this row.
        when(getItemViewType(position)){
            R.layout.item_qa_details_head -> {
                // Binds nothing at all when question has not been set.
                question?.run {
                    holder.findView<ImgGridView>(R.id.mImgGridView)
                            .setImageLoader(imgLoader)
                    holder.findView<ImgGridView>(R.id.mImgGridView)
                            .setData(picUrls)
                    // Grid taps report (position, list), and this listener reorders them to match
                    // onCheckBigPicture's (list, index) signature.
                    holder.findView<ImgGridView>(R.id.mImgGridView)
                            .setCallback(object : ImgGridView.OnItemClickListener {
                                override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                                    onCheckBigPicture(dataList, position)
                                }
                            })
                    holder.findView<ImageView>(R.id.ivHead).loadImage(headUrl)
                    holder.setText(R.id.tvName, userName)
                    holder.setText(R.id.tvPosition, "$department  $technicalTitle")
                    holder.setText(R.id.tvHospital, hospitalName)
                    holder.setText(R.id.tvType, typeName)
                    holder.findView<TextView>(R.id.tvHeadContent)
                            .text = description
                    holder.setText(R.id.tvTime, TimeUtils.formatTime(createTime.toLong()))
                    holder.setText(R.id.tvBrowseNum, readNum.toString() + "人浏览")
                    // Negative answer counts are shown as zero. For example, -1 becomes "0人回答" and
                    // 3 becomes "3人回答".
                    holder.setText(R.id.tvAnswerNum, (if (answerNum < 0) 0 else answerNum).toString() + "人回答")
                    holder.setText(R.id.tvTitle, title)
                    holder.findView<View>(R.id.layoutItemCommon)
                            .setOnClickListener(OnToHomeClick(context, userId))
                }
            } else -> {
                val item = dataList[position]
                holder.findView<TextView>(R.id.tvExpertLabel)
                        .isVisible = item.asInvitation
                holder.findView<ImageView>(R.id.ivHead).loadImage(item.headUrl)
                holder.setText(R.id.tvName, item.userName)
                holder.setText(R.id.tvPosition, "${item.department}  ${item.technicalTitle}")
                holder.setText(R.id.tvHospital, item.hospitalName)
                // The lazy delegate builds the listener from the context and this answer's userId
                // only when it is first read, which happens on the next line.
                val onToHome by lazy { OnToHomeClick(context, item.userId) }
                holder.findView<ImageView>(R.id.ivHead)
                        .setOnClickListener(onToHome)
                // Formats createTime as epoch milliseconds with the pattern year-month-day
                // hour:minute, using the default locale and time zone. A new formatter is created
                // on every bind.
                holder
                        .setText(R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.createTime.toLong()))
                        .findView<TextView>(R.id.tvDelete)
                        .run {
                            // The delete button shows whenever deleteType is non-zero. A tap
                            // reports the answer id and the bound position, and the row stays on
                            // screen until the caller removes it and notifies the adapter.
                            isVisible = item.deleteType != 0
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    onDeleteComment(item.id, position)
                                }
                            })
                        }
                holder
                        .findView<ImageView>(R.id.ivEssence)
                        .isVisible = item.asEssence != 0

                holder
                        .findView<TextView>(R.id.tvThumbNum)
                        .run {
                            text = item.thumbNum.toString()
                            // Selected means the current user has thumbed this answer. A tap
                            // passes the opposite state as the requested new one: an unthumbed
                            // answer (not selected) sends true. Neither the count nor the
                            // selection changes here, so the view only updates after the caller
                            // rebinds.
                            isSelected = !item.noThumb
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // ignore repeated taps in quick succession
                                    if (v?.isValidClick() == true) {
                                        onThumbClick(item, !isSelected, position)
                                    }
                                }
                            })
                        }
                holder
                        .findView<RecyclerView>(R.id.replayList)
                        .run {
                            // With no replies, the nested list is hidden and keeps whatever
                            // adapter it had before.
                            if(item.nodes.isEmpty()){
                                isVisible = false
                            }else{
                                isVisible = true
                                // Turning off nested scrolling and both scroll directions makes
                                // the inner list lay out every reply inside the parent row. The
                                // outer list then handles all scrolling.
                                setNestedScrollingEnabled(false)
                                layoutManager = object: LinearLayoutManager(this@QADetailsAdapter2.context, LinearLayoutManager.VERTICAL, false){
                                    override fun canScrollHorizontally(): Boolean = false
                                    override fun canScrollVertically(): Boolean = false
                                }
                                // A fresh layout manager and adapter are attached on every bind.
                                // The first lambda forwards to onItemClick with the parent answer.
                                // The second swaps (index, pictures) into the (pictures, index)
                                // order that onCheckBigPicture expects.
                                adapter = CommentReplyAdapter(this@QADetailsAdapter2.context,
                                        2,
                                        item.nodeSize,
                                        item.nodes, { onItemClick(item, position) },
                                        { index, pictures ->
                                            onCheckBigPicture(pictures, index)
                                        })
                            }
                        }
                // A tap anywhere on the row opens the answer through onItemClick, using the
                // position captured at bind time.
                holder.itemView
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onItemClick(item, position)
                            }
                        })
                // Content binding depends on the layout, and each branch fills only the views that
                // exist in that layout.
                when (getItemViewType(position)) {
                    R.layout.item_comment_text -> {
                        // The text view gets its own listener that repeats the row action, so a
                        // tap on the text does the same as a tap elsewhere on the row.
                        holder.findView<TextView>(R.id.tvContent)
                                .run {
                                    text = item.content
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            onItemClick(item, position)
                                        }
                                    })
                                }
                    }
                    R.layout.item_comment_text_img -> {
                        holder.findView<TextView>(R.id.tvContent)
                                .run {
                                    text = item.content
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            onItemClick(item, position)
                                        }
                                    })
                                }
                        holder.findView<ImageView>(R.id.ivContent)
                                .run {
                                    // In single-image layouts, the whole images string is treated
                                    // as one path.
                                    loadImage(item.images)
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            // Wraps the single path in a one-element list and
                                            // opens it at index 0.
                                            onCheckBigPicture(mutableListOf(ImaBeen(item.images)), 0)
                                        }
                                    })
                                }
                    }
                    R.layout.item_comment_img -> {
                        holder.findView<ImageView>(R.id.ivContent)
                                .run {
                                    loadImage(item.images)
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            onCheckBigPicture(mutableListOf(ImaBeen(item.images)), 0)
                                        }
                                    })
                                }
                    }
                    R.layout.item_comment_voice -> {
                        holder.findView<PlayVoiceView>(R.id.voiceContent)
                                .run {
                                    // For voice layouts, content holds the audio path rather than
                                    // text. The label shows voiceTime with an "s" suffix, so 12
                                    // becomes "12s".
                                    setVoicePath(item.content)
                                    setText("${item.voiceTime}s")
                                }
                    }
                    R.layout.item_comment_voice_img -> {
                        holder.findView<PlayVoiceView>(R.id.voiceContent)
                                .run {
                                    setVoicePath(item.content)
                                    setText("${item.voiceTime}s")
                                }
                        holder.findView<ImageView>(R.id.ivContent)
                                .run {
                                    loadImage(item.images)
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            onCheckBigPicture(mutableListOf(ImaBeen(item.images)), 0)
                                        }
                                    })
                                }
                    }
                    R.layout.item_comment_many_img -> {
                        holder.findView<ImgGridView>(R.id.manyImgContent)
                                .run {
                                    setImageLoader(imgLoader)
                                    // Splits images on commas into one grid entry per path, so
                                    // "a.jpg,b.jpg" gives two entries in that order.
                                    setData(ArrayList<MultipleFileIm>().apply {
                                        item.images.split(",").forEach {
                                            add(ImaBeen(it))
                                        }
                                    })
                                    // Grid taps come back to this adapter's onItemClick override
                                    // below, not to the onItemClick lambda.
                                    setCallback(this@QADetailsAdapter2)
                                }
                    }
                    R.layout.item_comment_text_many_img -> {
                        holder.findView<TextView>(R.id.tvContent)
                                .run {
                                    text = item.content
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            onItemClick(item, position)
                                        }
                                    })
                                }
                        holder.findView<ImgGridView>(R.id.manyImgContent)
                                .run {
                                    setImageLoader(imgLoader)
                                    // Fills the grid the same way as the image-only layout,
                                    // splitting on commas, and below it the text view repeats the
                                    // row click.
                                    setData(ArrayList<MultipleFileIm>().apply {
                                        item.images.split(",").forEach {
                                            add(ImaBeen(it))
                                        }
                                    })
                                    setCallback(this@QADetailsAdapter2)
                                }
                    }
                    R.layout.item_comment_voice_many_img -> {
                        holder.findView<PlayVoiceView>(R.id.voiceContent)
                                .run {
                                    setVoicePath(item.content)
                                    setText("${item.voiceTime}s")
                                }
                        holder.findView<ImgGridView>(R.id.manyImgContent)
                                .run {
                                    setImageLoader(imgLoader)
                                    // Same comma-split grid as the other multi-image layouts,
                                    // shown next to the voice player.
                                    setData(ArrayList<MultipleFileIm>().apply {
                                        item.images.split(",").forEach {
                                            add(ImaBeen(it))
                                        }
                                    })
                                    setCallback(this@QADetailsAdapter2)
                                }
                    }
                }
            }
        }
    }

    /**
     * Handles taps on the answer image grids by forwarding the grid's list and tapped index, in
     * reversed argument order, to onCheckBigPicture.
     */
    override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
        onCheckBigPicture(dataList, position)
    }
}
