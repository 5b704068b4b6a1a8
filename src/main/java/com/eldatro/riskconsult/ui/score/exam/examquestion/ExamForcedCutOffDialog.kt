/*
 * Shows a notice dialog with the message passed to show. A tap on mTextView runs onSureClick first
 * and then dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * 考试被强制下线通知弹窗
 */
class ExamForcedCutOffDialog(
    private val onSureClick: () -> Unit
) : BaseCenterDialog() {
    private lateinit var msg: String
    override fun getLayout(): Int = R.layout.dialog_exam_forced_cut_off

    override fun initData(bundle: Bundle) {

    }

    /**
     * msg is lateinit, so it must be set through show before the view is built.
     */
    override fun initView(view: View) {
        view.run {
            findViewById<TextView>(R.id.tvContent).text = msg
            findViewById<TextView>(R.id.mTextView).setOnClickListener {
                onSureClick()
                dismissThis(isResumed)
            }
        }
    }

    fun show(manager: FragmentManager, tag: String, msg: String) {
        super.showDialog(manager, tag)
        this.msg = msg
    }
}
