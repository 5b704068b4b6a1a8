/*
 * Binds live chat messages into single TextViews for the landscape layout. The sender name is
 * coloured with a span, or the fixed self label is used when me is "1", followed by a separator
 * and the message text.
 */
package com.eldatro.riskconsult.ui.online.live

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen

class LiveMessageLandscapeAdapter(
    context: Context,
    dataList: MutableList<ChatMessageBeen>
) : CommonAdapter<ChatMessageBeen>(context, dataList) {

    val sb by lazy { SpannableStringBuilder() }

    override fun getItemViewType(position: Int): Int =
        R.layout.item_online_live_message_landscape

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        val tvMessage = holder.getView<TextView>(R.id.tvMessage)
        // A single builder is reused for every row, so it must be cleared before each bind.
        sb.clear()
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the colour off the separator and message appended after
        // the name.
        sb.append(
            if (bean.me == "1") "我" else bean.um,
            ForegroundColorSpan(Color.parseColor("#75A1F3")),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        ).append("：").append(bean.msg)
        tvMessage.text = sb
    }
}
