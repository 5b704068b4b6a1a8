/*
 * Shows one question's choices and handles picking them. Before answers are shown, a tap on a type
 * 0 question clears every choice and selects the tapped one. A tap on a type 1 question toggles
 * only the tapped choice, and the list is redrawn after either. Once answerShown is true, taps do
 * nothing.
 */
package com.eldatro.riskconsult.ui.test

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.TopicBeen

class SmallTestAnswerAdapter (
    context: Context,
    list: MutableList<TopicBeen.Question.Choice>,
    private val answerShown: Boolean,
    private val type: Int
    ) : CommonAdapter<TopicBeen.Question.Choice>(context, list) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_small_test_answer
    }
    override fun bindData(holder: ViewHolder, position: Int) {
        dataList[position].also {item ->
            val mTextView = holder.getView<TextView>(R.id.mTextView)
            mTextView.text = item.answerStr()
            // In review a correct choice gets level 2 and a selected wrong one gets level 3, the
            // only case that enables the text; others get 0. While answering, a selected choice
            // gets 1, else 0.
            val status =  if (answerShown){
                when {
                    item.asTrue -> {
                        mTextView.isEnabled = false
                        2
                    }
                    item.isSelect -> {
                        mTextView.isEnabled = true
                        3
                    }
                    else -> {
                        mTextView.isEnabled = false
                        0
                    }
                }
            }else{
                if (item.isSelect){
                    mTextView.isEnabled = false
                    1
                }else{
                    mTextView.isEnabled = false
                    0
                }
            }
            val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
            // The level picks which state the status drawable draws.
            ivStatus.drawable.level = status
            holder.itemView.setOnClickListener {
                if (!answerShown){
                    // Types other than 0 and 1 ignore taps.
                    when(type){
                        0 ->{
                            if (dataList.isNotEmpty()){
                                dataList.forEach {
                                    it.isSelect = false
                                }
                            }
                            item.isSelect = true
                            notifyDataSetChanged()
                        }
                        1 ->{
                            item.isSelect = !item.isSelect
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
