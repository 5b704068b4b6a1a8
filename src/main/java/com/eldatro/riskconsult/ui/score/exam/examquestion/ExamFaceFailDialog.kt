/*
 * Shows a center dialog with a title and message for a failed face check. The dialog cannot be
 * closed by back or by an outside touch, only by tapping mTextView.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * 人脸识别失败弹窗
 */
class ExamFaceFailDialog : BaseCenterDialog() {
    private lateinit var msg: String
    private lateinit var msgTitle: String
    override fun getLayout(): Int = R.layout.dialog_exam_face_fail

    override fun initData(bundle: Bundle) {
    }

    /**
     * msg and msgTitle are lateinit and only show sets them, so building the view after a plain
     * showDialog call throws UninitializedPropertyAccessException.
     */
    override fun initView(view: View) {
        view.run {
            findViewById<TextView>(R.id.tvContent).text = msg
            findViewById<TextView>(R.id.tvMsgTitle).text = msgTitle
            findViewById<TextView>(R.id.mTextView).setOnClickListener {
                dismissThis(isResumed)
            }
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean = false
    override fun isBackCancelable(): Boolean = false

    fun show(manager: FragmentManager, tag: String, msg: String, title: String) {
        super.showDialog(manager, tag)
        this.msg = msg
        this.msgTitle = title
    }
}
