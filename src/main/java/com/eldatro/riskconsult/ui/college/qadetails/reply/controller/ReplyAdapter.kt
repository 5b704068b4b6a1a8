/*
 * Binds reply entries into list rows, using a text layout or a voice layout depending on each
 * entry's contentType. getItemViewType returns a layout resource id, and bindData switches on that
 * same id to fill the type-specific views. Before that switch, bindData sets up the shared header,
 * delete button and row click. Every user action is handed back through the three constructor
 * callbacks, so the adapter itself decides nothing beyond what to show.
 */
package com.eldatro.riskconsult.ui.college.qadetails.reply.controller

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.ImageBeen
import com.eldatro.riskconsult.widget.PlayVoiceView

class ReplyAdapter(context: Context,
                   dataList:List<CommentDetailsBeen.ReplayBeen>,
                   private val onItemClick: (CommentDetailsBeen.ReplayBeen)->Unit,
                   private val onImageClick: (List<ImageBeen>)->Unit,
                   private val onDeleteReplay: (CommentDetailsBeen.ReplayBeen)->Unit,
)
    : CommonAdapter<CommentDetailsBeen.ReplayBeen>(context, dataList) {

    override fun bindData(absHolder: ViewHolder, posi: Int) {
        val item = dataList[posi]

        absHolder.getView<ImageView>(R.id.ivHead).loadImage(item.userHeadImage)
        absHolder.setText(R.id.tvNick, item.userName)
        absHolder.setText(R.id.tvHospital, item.showHospital())
        absHolder.setText(R.id.tvTime, item.releaseTime())

        val tvDelete = absHolder.getView<TextView>(R.id.tvDelete)
        // Delete is shown only when the entry's asAllowRm flag is set. The listener is attached in
        // both cases, but a GONE view cannot be tapped.
        tvDelete.visibility = if (item.asAllowRm) View.VISIBLE else View.GONE
        tvDelete.setOnClickListener {
            onDeleteReplay.invoke(item)
        }

        // A tap anywhere on the row reports the entry, the same as a tap on the first text span
        // below.
        absHolder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }

        // This switches on the layout id from getItemViewType, so both methods must use the same
        // two layout constants.
        when(getItemViewType(posi)){
            com.eldatro.riskconsult.R.layout.college_item_qa_details_reply_text -> {
                absHolder.getView<TextView>(R.id.tvContent).apply {
                    // LinkMovementMethod is what lets the ClickableSpans below receive taps;
                    // without it the text would not respond.
                    movementMethod = LinkMovementMethod.getInstance()
                    // getTextContent is given two spans. The first is drawn dark grey without
                    // underline and reports a tap as a row click. The second uses the theme's link
                    // color and opens the entry's image list.
                    text = item.getTextContent(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onItemClick.invoke(item)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#333333")
                            ds.isUnderlineText = false
                        }
                    }, object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onImageClick.invoke(item.imageList)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    })
                }
            }
            com.eldatro.riskconsult.R.layout.college_item_qa_details_reply_voice ->{
                absHolder.getView<PlayVoiceView>(R.id.mPlayVoiceView).apply {
                    setText(item.voiceTimeStr())
                    setVoicePath(item.content)
                }
                val tvContent = absHolder.getView<TextView>(R.id.tvContent)
                // With no images the hint line is hidden. Otherwise it shows the image hint, and
                // tapping it opens the image list.
                if (item.imageList.isEmpty()) tvContent.visibility = View.GONE
                else {
                    tvContent.visibility = View.VISIBLE
                    tvContent.text = item.imageHintStr()
                    tvContent.setOnClickListener {
                        onImageClick.invoke(item.imageList)
                    }
                }
            }
        }
    }

    override fun getItemViewType(posi: Int): Int {
        // contentType 1 selects the voice layout; any other value, such as 0 or 2, falls back to
        // the text layout.
        return if (dataList[posi].contentType == 1) com.eldatro.riskconsult.R.layout.college_item_qa_details_reply_voice
        else com.eldatro.riskconsult.R.layout.college_item_qa_details_reply_text
    }
}
