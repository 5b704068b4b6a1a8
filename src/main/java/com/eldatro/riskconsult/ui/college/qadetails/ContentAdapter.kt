/*
 * Shows the comment entries of a question page as rows, choosing a voice row or a text row from
 * each entry's content type. Every row gets the author's head image, name, hospital and time, plus
 * two nested lists: images through PicAdapter and replies through CommentReplayAdapter. Clicks are
 * not handled here but passed to the callbacks given to the constructor, each with the bound
 * entry. `getItemViewType` picks the layout, and `bindData` reads the same value to decide how
 * `content` is used.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.widget.PlayVoiceView
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.setOnMarginClickListener

class ContentAdapter(
        context: Context,
        dataList: List<CommentDetailsBeen>,
        private val onMoreClick:(CommentDetailsBeen)->Unit,
        private val onDelete:(CommentDetailsBeen)->Unit,
        private val onLike:(CommentDetailsBeen, Boolean)->Unit,
        private val onImageClick:(List<MultipleFileIm>, Int)->Unit
) : CommonAdapter<CommentDetailsBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<ImageView>(R.id.ivHead)
                .loadImage(item.userHeadImage)
        holder.setText(R.id.tvNick, item.userName)
        holder.setText(R.id.tvHospital, item.userHospitalName)
        holder.setText(R.id.tvTime, item.releaseTime())
        // An entry with no images hides the grid. Otherwise a new PicAdapter is built on every
        // bind, and a tap passes the full image list plus the tapped index, so a viewer can open
        // at that picture.
        with(holder.findView<RecyclerView>(R.id.rcvPic)){
            if (item.imageList.isEmpty())
                visibility = View.GONE
            else{
                visibility = View.VISIBLE
                adapter = PicAdapter(context, item.imageList){_, position ->
                    onImageClick(item.imageList, position)
                }
            }
        }
        with(holder.findView<RecyclerView>(R.id.rcvReply)){
            if (item.replayVoList.isEmpty())
                visibility = View.GONE
            else{
                visibility = View.VISIBLE
                // The reply adapter gets `replayNum` as well as the replies. Its image callback
                // always opens the list it hands back at index 0.
                adapter = CommentReplayAdapter(context, item.replayVoList, item.replayNum){
                    onImageClick(it, 0)
                }
                // This listener is set only when replies are shown, and it leads to the same
                // `onMoreClick` as tapping the row.
                setOnMarginClickListener{
                    onMoreClick(item)
                }
            }
        }
        with(holder.findView<TextView>(R.id.tvDelete)){
            // The delete listener is set even when the button is hidden, but a GONE view cannot be
            // tapped.
            visibility = if (item.asAllowRm) View.VISIBLE else View.GONE
            setOnClickListener {
                onDelete(item)
            }
        }
        with(holder.findView<TextView>(R.id.tvThumb)){
            text = item.thumbStr()
            isSelected = item.asThumb
            // The callback gets the requested new state, not the current one. A selected thumb
            // (`asThumb` true) sends `false`, meaning unlike. This code does not change the view
            // itself.
            setOnClickListener {
                onLike(item, !isSelected)
            }
        }
        holder.itemView.setOnClickListener {
            onMoreClick(item)
        }
        // The same `content` field means text in one layout and a voice path in the other, so this
        // branch must match `getItemViewType`.
        when(getItemViewType(position)){
            R.layout.college_qa_item_details -> {
                holder.setText(R.id.tvContent, item.content)
            }
            R.layout.college_qa_item_voice_details -> {
                with(holder.findView<PlayVoiceView>(R.id.mPlayVoiceView)){
                    setText(item.voiceTimeStr())
                    setVoicePath(item.content)
                }
            }
        }
    }

    /**
     * Only `contentType` 1 gives the voice layout. Any other value, 0 included, falls back to the
     * text layout.
     */
    override fun getItemViewType(position: Int): Int = when (dataList[position].contentType) {
        1 -> R.layout.college_qa_item_voice_details
        else -> R.layout.college_qa_item_details
    }
}
