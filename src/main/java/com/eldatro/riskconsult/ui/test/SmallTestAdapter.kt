/*
 * Lays out the quiz as one list: a header row with the topic details, one row per question and a
 * footer with the submit button. The rows are driven by the data property, not the constructor
 * list. Setting data or answerShown redraws every row. Each question row builds a new
 * SmallTestAnswerAdapter for its choices with the current answerShown, so a mode switch rebuilds
 * the choice lists with the new flag.
 */
package com.eldatro.riskconsult.ui.test

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.TopicBeen

class SmallTestAdapter(
    context: Context,
    list: MutableList<TopicBeen.Question.Choice>,
    private val onSubmit : () -> Unit) :
    CommonAdapter<TopicBeen.Question.Choice>(context, list) {

    /**
     * False means the user is answering. True means review, which shows the retake link and the
     * analysis and hides submit.
     */
    var answerShown : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var data : TopicBeen? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_small_test_footer -> {
                val tvSubmit = holder.getView<TextView>(R.id.tvSubmit)
                // Submit shows only while answering; onSubmit is the activity's callback.
                tvSubmit.visibility = if (!answerShown) View.VISIBLE else View.GONE
                tvSubmit.setOnClickListener {
                    onSubmit()
                }
            }
            R.layout.item_small_test_head -> {
                data?.apply {
                    holder.setText(
                        R.id.tvTitle,
                        title
                    )
                    holder.setText(
                        R.id.tvSource,
                        sourceStr()
                    )
                    holder.setText(
                        R.id.tvTransfer,
                        transferStr()
                    )
                    holder.setText(
                        R.id.tvTime,
                        timeStr()
                    )
                    val tvAgain = holder.getView<TextView>(R.id.tvAgain)
                    tvAgain.visibility = if (answerShown) View.VISIBLE else View.GONE
                    // Retake clears the selections on every question's choices and returns to
                    // answering, which also redraws the list through the answerShown setter.
                    tvAgain.setOnClickListener {
                        //重新测验
                        questionList.forEach{
                            SelectHelper.setAllSelected(it.choiceList, false)
                        }
                        answerShown = false
                    }
                }
            }
            R.layout.item_small_test -> {
                // Rows are shifted by the header, so position 1 reads question index 0.
                data?.questionList?.get(position - 1)?.let {
                    holder.setText(R.id.tvTitle, it.questionStr())
                    val tvAnalysis = holder.getView<TextView>(R.id.tvAnalysis)
                    tvAnalysis.text = it.analysisStr()
                    // Analysis shows only in review, and only when the question has analysis text.
                    tvAnalysis.visibility = if (answerShown && !TextUtils.isEmpty(it.analysis)) View.VISIBLE else View.GONE
                    (holder.getView<RecyclerView>(R.id.rcvAnswer)).adapter = SmallTestAnswerAdapter(
                        context,
                        it.choiceList,
                        answerShown,
                        it.type
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Two extra rows for the header and footer, so an empty or missing question list still
        // gives 2 rows.
        return (data?.questionList?.size ?: 0) + 2
    }

    /**
     * Layout ids double as view types. With 3 questions itemCount is 5: position 0 is the header,
     * 1 to 3 are questions and 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                R.layout.item_small_test_head
            }
            position + 1 == itemCount ->{
                R.layout.item_small_test_footer
            }
            else ->{
                R.layout.item_small_test
            }
        }
    }
}
