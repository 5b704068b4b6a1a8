package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.widget.TextView
import androidx.camera.view.PreviewView
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen
import com.eldatro.riskconsult.ui.score.exam.examquestion.helper.ExamQuestionCameraHelper
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat

/**
 *  考试说明、开考及倒计时控制类
 */
class ExamReadyController constructor(
    private val activity: ExamQuestionActivity,
    private val paper:ExamPaperBeen ,
    private val presenter:ExamQuestionPresenterImpl
){

    /**
     * Note papers load the study note first; other papers go straight to the base-face check,
     * which also follows the note dialog's submit.
     */
    init {
        if(paper.isNote)presenter.loadNote()//学习页面的内容
        else presenter.checkBaseFace()//检测是否已录入人脸
    }

    /**
     * Lazy, so the dialog is built only when the note or its dialog is first needed.
     */
    private val examNoteDialog by lazy { ExamNoteDialog2(onSure = { reloadPaper() },onCanle = {activity.finish()}) }


    fun reloadPaper(){
        presenter.checkBaseFace()
    }

    /**
     * 开启考试
     */
    fun startExam(){
        //打开相机
        val previewView = activity.findViewById<PreviewView>(R.id.viewFinder)
        // The camera preview starts before the start request is sent, so it runs even if that
        // request fails.
        ExamQuestionCameraHelper.initCamera(
            previewView,
            activity
        )
        presenter.startExam(RQExamStartBeen(paper.groupCode,paper.id))
    }

    fun getNoteDialog() = examNoteDialog.dialog

    //显示考试说明弹窗
    fun showNoteDialog(been:NoteInfoBeen?){
        examNoteDialog.showExamNoteWithInfo(activity.supportFragmentManager, ExamNoteDialog2::class.java.simpleName,been?.getInfoStr())
    }

    //当前页
    var current = 1

    /**
     * 第一页内容展示
     */
    fun showExamInfo(been: ExamStartInfoBeen) {
        // Enabling load more lets later question pages load after the first.
        activity.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.setEnableLoadMore(true)
        val tvNoteTitle = activity.findViewById<TextView>(R.id.tvNoteTitle)
        tvNoteTitle.text = been.title//标题
        val tvContent1 = activity.findViewById<TextView>(R.id.tvContent1)
        tvContent1.text = been.describe//描述
        val tvContent2 = activity.findViewById<TextView>(R.id.tvContent2)
        tvContent2.text = "考试总分: ${been.score} 分"
        val tvContent3 = activity.findViewById<TextView>(R.id.tvContent3)
        // duration is in minutes, so 90 becomes 5400 seconds before formatting.
        tvContent3.text = "考试时长：${TimeUtils.formatDuration(been.duration*60)}"
        //加载题目
        presenter.loadQuestions(paper.id,paper.groupCode,current,false)
    }


    inner class StartCountDown1: Consumer<Long> {

        var startSeconds: Long = 0

        var intervalSeconds: Long = 0

        override fun accept(t: Long) {
            // Seconds left is startSeconds minus the tick value t, so startSeconds holds the total
            // seconds; e.g. 3600 - 600 = 3000 seconds left.
            val surplus = startSeconds - t
            // Minutes and seconds come straight from surplus, so minutes go past 59 for long
            // exams and the time zone plays no part.
            activity.findViewById<TextView>(R.id.tvTitle)!!.text =
                "剩余时间 ${String.format("%02d:%02d", surplus / 60, surplus % 60)}"

            // Warnings fire only on exact equality, so a skipped tick at 600, 300 or 60 seconds
            // left means that toast is never shown.
            if (surplus == 10 * 60.toLong())
                ToastUtils.getInstance().show("考试还剩最后10分钟，请注意时间")
            else if (surplus == 5 * 60.toLong())
                ToastUtils.getInstance().show("考试还剩下最后5分钟，请注意时间")
            else if (surplus == 1 * 60.toLong())
                ToastUtils.getInstance().show("考试还剩下最后1分钟，请开始提交答案")
            // With intervalSeconds left at 0, t % intervalSeconds throws ArithmeticException once t
            // is not 1, so it must be set before ticks arrive.
            if (t != 1L && t % intervalSeconds == 0L) { //循环到一次的时候

            }
        }
    }

}
