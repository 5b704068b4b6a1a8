/*
 * Shows a hint when an exam is entered again, with two layouts chosen by mode. When mode is 9998
 * only the right button shows, reading 确定, and it runs onFinish. Any other value shows the left
 * button, which runs onGiveUp, and the right button, 继续考试, which only closes the dialog. Touching
 * outside and pressing back are both turned off, so a button press is the only way out.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * 再次进入 弹窗选择是否明确放弃
 *
 */
class ExamResumeHintDialog constructor(
    private val onGiveUp:()->Unit
    ,private val onFinish:()->Unit
) : BaseCenterDialog(){
    /**
     * The default 9999 picks the two-button layout, as does any value other than 9998.
     */
    private var mode = 9999


    override fun getLayout(): Int = R.layout.dialog_exam_ing

    override fun initData(savedInstanceState: Bundle) {
    }

    override fun initView(rootView: View) {
        LogUtils.e("mode->$mode","ExamResumeHintDialog")
        // The 9998 case hides the left button and divider and turns the right button into the
        // confirm action.
        if (mode == 9998){
            rootView.findViewById<TextView>(R.id.tvLeft).visibility = View.GONE
            rootView.findViewById<View>(R.id.lineVertical).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvRight).text = "确定"
            rootView.findViewById<TextView>(R.id.tvRight).setOnClickListener{
                onFinish()
                dismissThis(isResumed)
            }
        }else{
            rootView.findViewById<TextView>(R.id.tvLeft).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.lineVertical).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvRight).text = "继续考试"
            rootView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
                onGiveUp()
                dismissThis(isResumed)
            }
            // Continuing runs no callback, so the exam carries on unchanged.
            rootView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
                dismissThis(isResumed)
            }
        }

    }

    override fun isCanceledOnTouchOutside(): Boolean =  false

    override fun isBackCancelable(): Boolean  = false

    fun show(fm : FragmentManager,tag:String,msg :String,mode:Int) {
        super.showDialog(fm,tag)
        // mode is set after showThis, so initView reads the new value only if the view is built
        // after this line; otherwise it sees the old one, 9999 at first.
        this.mode = mode
    }

}
