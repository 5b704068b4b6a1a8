/*
 * Shows a centred dialog from its own layout and closes it when the user taps its text view. The
 * dialog reads nothing from its bundle.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * description ： 考试中途退出
 */
class ExamQuitDialog : BaseCenterDialog() {
    override fun getLayout(): Int = R.layout.dialog_exmm_quit

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.mTextView).setOnClickListener {
            // Passes whether the fragment is currently resumed to the base class's dismiss helper.
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
