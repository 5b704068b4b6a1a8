/*
 * Lists search suggestions beneath a fixed header row that offers to search the typed keyword
 * itself. Position 0 is always the header, and positions 1..n map to dataList[0..n-1].
 * getItemViewType decides which branch bindData takes. Both kinds of row report a plain string to
 * onItemClick: the header sends the keyword, and a suggestion sends its text with any styling
 * dropped.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen

/**
 * Description: 联想词适配器
 */
class AssociateWordAdapter(
    context: Context,
    dataList: MutableList<AssociateWordBeen>,
    val onItemClick: (String) -> Unit
) : CommonAdapter<AssociateWordBeen>(context, dataList) {

    /**
     * This is the keyword shown in the header. It has no setter logic, so the caller has to
     * refresh the header row after assigning it.
     */
    var keyword: CharSequence? = null

    override fun bindData(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            R.layout.item_associate_word -> {
                //第0项为头部，数据下标需减一
                val been = dataList[position - 1]

                holder.findView<TextView>(R.id.mTextView).run {
                    text = been.contentSb
                }

                holder.itemView.setOnClickListener {
                    // toString() drops any spans on contentSb, so the callback always gets plain
                    // text.
                    onItemClick.invoke(been.contentSb.toString())
                }
            }
            R.layout.item_associate_word_head -> {
                holder.findView<TextView>(R.id.mTextView).run {
                    // Only the quoted keyword is coloured. For keyword abc the row reads 搜索"abc",
                    // with "abc" and its quotes in blue.
                    text = SpannableStringBuilder("搜索")
                        .append(
                            "\"$keyword\"",
                            ForegroundColorSpan(Color.parseColor("#75A1F3")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                }

                holder.itemView.setOnClickListener {
                    onItemClick(keyword.toString())
                }
            }
        }
    }

    /**
     * The header is identified purely by position 0, which is why the suggestion branch subtracts
     * one.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) {
        R.layout.item_associate_word_head
    } else {
        R.layout.item_associate_word
    }

    /**
     * The extra row is the header. With empty dataList the dataList still shows the header alone.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1
}
