/*
 * Renders a list of ReplayIm replies as a vertical stack of rows and forwards taps on them to a
 * single OnItemClickListener. setData copies the given list and rebuilds every child view from it.
 * Voice replies use the voice_item layout. Other replies become a TextView whose text carries
 * three clickable spans. The listener must be set before taps arrive, because every handler reads
 * it at click time through a null-safe call, so taps before then are ignored.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.base.ReplayIm

class ReplyListView : LinearLayout {

    /**
     * Backing copy of the last list passed to setData. It is created on first access and reused,
     * so later calls clear and refill the same list.
     */
    private val dataListLazy = lazy { mutableListOf<ReplayIm>() }

    /**
     * Shared by every text row. Each row gets wrap-content size and zero margins.
     */
    private lateinit var itemLayoutParams: LayoutParams

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL

        itemLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        itemLayoutParams.setMargins(0, 0, 0, 0)

        // Taps on the row area itself go to onClick. Children that have their own click listeners
        // or span handling take their taps first, so this fires only for taps outside them.
        setOnClickListener {
            onItemClickListener?.onClick()
        }
    }

    private fun getDataList() = dataListLazy.value

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick()
        fun playVoice(voice: String, contentId: String, voiceDrawable: AnimationDrawable?)
        fun onReplyContentClick(name: String, userId: String, widget: View)
        fun onUserClick(name: String, userId: String, widget: View)
    }

    /**
     * The whole child list is rebuilt on each call, so views from the previous data never survive.
     * An empty list leaves the view with no children.
     */
    fun setData(list: List<ReplayIm>) {
        getDataList().clear()
        getDataList().addAll(list)

        removeAllViews()
        getDataList().forEachIndexed { position, replay ->
            if (replay.isVoice()) {//语音消息
                // Inflating with a null parent means the layout's root attributes are not applied,
                // and addView then gives the row this layout's default parameters.
                val itemView = LayoutInflater.from(context).inflate(R.layout.voice_item, null)
                // TextUtils.isEmpty treats null and empty alike, so both hide the "to" hint and
                // name for replies that target no one.
                if (TextUtils.isEmpty(replay.getReplyName())) {
                    itemView.findViewById<TextView>(R.id.tvReplayHint).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvToUser).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvReplayHint).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvToUser).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvToUser).text = replay.getReplyName()
                }
                itemView.findViewById<TextView>(R.id.tvFromUser).text = replay.getCurrentName()
                itemView.findViewById<TextView>(R.id.tvContent).text = replay.getVoiceHintStr()
                itemView.findViewById<TextView>(R.id.tvFromUser).setOnClickListener {
                    onItemClickListener?.onUserClick(replay.getCurrentName(), replay.getCurrentUserId(),
                            itemView.findViewById<TextView>(R.id.tvFromUser))
                }
                // This reports the name and id of the user replied to.
                itemView.findViewById<TextView>(R.id.tvToUser).setOnClickListener {
                    // The reply target may be null, so an empty name and id are reported instead.
                    onItemClickListener?.onUserClick(replay.getReplyName() ?: "", replay.getReplyId() ?: "",
                            itemView.findViewById<TextView>(R.id.tvToUser))
                }
                val ivVoice = itemView.findViewById<ImageView>(R.id.ivVoice)
                // Requires the ivVoice image in voice_item to hold an AnimationDrawable; any other
                // drawable makes this cast throw while the list is being built.
                val voiceDrawable = ivVoice.drawable as AnimationDrawable
                // This row's own drawable is handed to playVoice, so the listener receives the
                // animation that belongs to the tapped row.
                itemView.findViewById<TextView>(R.id.tvContent).setOnClickListener {
                    onItemClickListener?.playVoice(replay.getVoice(), replay.getContentId(), voiceDrawable)
                }
                addView(itemView)
            } else {//文字消息
                val tvReplay = TextView(context)
                // The plain textSize setter takes scaled pixels, so this is 15sp.
                tvReplay.textSize = 15f
                tvReplay.setTextColor(Color.parseColor("#5B5B5B"))
                tvReplay.layoutParams = itemLayoutParams

                // getContentStr receives three spans; the first two are styled as links, the third
                // keeps the body text color. The first reports the sender, the second the user
                // replied to.
                tvReplay.text = replay.getContentStr(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onItemClickListener?.onUserClick(replay.getCurrentName(), replay.getCurrentUserId(), widget)
                    }

                    // Replaces the default ClickableSpan styling, which would draw the link color
                    // and an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        //去掉下划线 蓝色
                        ds.color = Color.parseColor("#576B94")
                        ds.isUnderlineText = false
                    }

                }, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onItemClickListener?.onUserClick(replay.getReplyName() ?: "", replay.getReplyId() ?: "", widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        //去掉下划线 蓝色
                        ds.color = Color.parseColor("#576B94")
                        ds.isUnderlineText = false
                    }

                }, object : ClickableSpan() {
                    // Tapping the body text normally reports the sender's name and id through
                    // onReplyContentClick.
                    override fun onClick(widget: View) {
                        if (replay.isVoice()) {//语音
                            onItemClickListener?.playVoice(replay.getVoice(), replay.getContentId(), null)
                        } else {
                            onItemClickListener?.onReplyContentClick(replay.getCurrentName(), replay.getCurrentUserId(), widget)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        //去掉下划线
                        ds.color = Color.parseColor("#5B5B5B")
                        ds.isUnderlineText = false
                    }
                })

                // ClickableSpan handlers receive taps only when the TextView uses a link movement
                // method.
                tvReplay.movementMethod = LinkMovementMethod.getInstance()
                // Suppresses the colored background that is otherwise drawn behind a span while it
                // is pressed.
                tvReplay.highlightColor = Color.TRANSPARENT

                addView(tvReplay)
            }

        }
    }

}
