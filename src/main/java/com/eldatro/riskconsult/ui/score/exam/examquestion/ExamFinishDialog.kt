/*
 * Shows the result after an exam is submitted, using a SubmitAnswerResultBeen passed to show, and
 * reports back through onSure when the user confirms. show stores the result and mode; initView
 * then turns the result into one styled text and wires the confirm button. mode only decides
 * whether back and outside touches may close the dialog.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen

/**
 * 考试结束dialog
 */
class ExamFinishDialog(
    private val onSure: (asReview: Int) -> Unit
) : BaseCenterDialog() {
    private lateinit var result: SubmitAnswerResultBeen
    private var mode = 1
    override fun getLayout(): Int = R.layout.dialog_exam_finish

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        view.run {
            // When asOpen is set, score and rank are appended in color #FF5B2F; for example, score
            // 88 and rank 3 give "本次考试得分：88" and "当前排名：3" on two lines. Otherwise a single line
            // says ranking is not open. A review-hint line always follows.
            val msg = SpannableStringBuilder().apply {
                if (result.asOpen) {
                    append("本次考试得分：")
                    append(
                        result.score,
                        ForegroundColorSpan(Color.parseColor("#FF5B2F")),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append("\n当前排名：")
                    append(
                        result.rank.toString(),
                        ForegroundColorSpan(Color.parseColor("#FF5B2F")),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else
                    append("当前考试暂未开放排名信息")
                // When asReview is 1, the hint names the review time: endTime turned into a Long
                // and formatted as yyyy.MM.dd HH:mm. Any other value gives a hint with no time.
                if (result.asReview == 1) {
                    append("\n${TimeUtils.formatTime(result.endTime.toLong(), "yyyy.MM.dd HH:mm")}后请前往“往期考试-考试回顾”查看最终考试成绩和答案解析")
                } else {
                    append("\n考试结束后请前往“往期考试-考试回顾” 查看最终考试成绩和答案解析")
                }
            }
            findViewById<TextView>(R.id.mTextView).text = msg
            findViewById<TextView>(R.id.tvSure).setOnClickListener {
                // The callback receives asReview, not the mode passed to show.
                onSure.invoke(result.asReview)
                dismissThis(isResumed)
            }
        }
    }

    /**
     * With the default mode 1, the dialog closes only through tvSure; any other mode also allows
     * back and outside-touch dismissal.
     */
    override fun isBackCancelable(): Boolean = mode != 1
    override fun isCanceledOnTouchOutside(): Boolean = mode != 1


    fun show(
        manager: FragmentManager,
        tag: String,
        result: SubmitAnswerResultBeen,
        mode: Int = 1
    ) {
        super.showDialog(manager, tag)
        this.result = result
        this.mode = mode
    }
}
