/*
 * Runs the in-progress exam screen: it loads pages of questions into a list shown by the adapter,
 * writes each answer change to the local answer database, and runs a one-second countdown in the
 * title bar. startCountDown sends the first page request and starts the timer. The presenter's
 * results come back through showQuestions, which advances current so the next requestQuestions
 * fetches the following page. onDestroy disposes the timer.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ing

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.google.gson.Gson
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.ui.score.exam.entity.LocalAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity
import com.eldatro.riskconsult.ui.score.exam.examination.base.ExamBaseController
import com.eldatro.riskconsult.ui.score.exam.examination.sql.AnswerDBManager
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * 考试中页面逻辑
 */
class ExamIngController(activity: ExaminationActivity,
                        val paperData: ExamPaperBeen): ExamBaseController(activity), ExamIngContract.View {
    /**
     * Lazy, so the presenter is only built on first use, with the paper's groupCode and id.
     */
    private val presenter by lazy {
        ExamIngPresenterImpl(this@ExamIngController,
            paperData.groupCode, paperData.id)
    }

    var finished = false

    private var gson = Gson()

    //当前页
    var current = 1
    //数据
    private val dataList = ArrayList<ExamQuestionBeen>()
    //适配器
    private var adapter =
        ExamQuestionAdapter(
            activity,
            dataList,
            { data, _, fillQuestion, fillAnswerRange, fillAnswerList ->
                val answer = LocalAnswerBeen(paperData.groupCode, paperData.id, data.questionType, data.questionId)
                // Type 3 takes the fill-in path. Its range, answers and question text come from
                // the adapter callback, and only non-null parts are set on the record.
                if(data.questionType == 3){
//                                是填空题
                    if (fillAnswerRange != null) {
                        answer.fillAnswerRang = gson.toJson(fillAnswerRange)
                    }
                    if(fillAnswerList!=null){
                        answer.answerContent = gson.toJson(fillAnswerList)
                    }
                    if(fillQuestion!=null){
                        answer.fillQuestion = fillQuestion
                    }

                }else{
//                不是填空题
                    var answerContent = ""
                    // dataList holds one row per option, with rows sharing a questionId. Every
                    // selected row of the edited question adds its answerId.
                    dataList.filter { data.questionId == it.questionId }.forEach {
                        if (it.isSelect)
                            answerContent += "${it.answerId},"
                    }
                    // For example, if options 3 and 5 are selected, this builds "3,5,", which
                    // becomes "3,5". With nothing selected the content is empty.
                    answer.answerContent = answerContent.removeSuffix(",")
                }
                // The answer is written on every callback, so the stored value follows the latest
                // choice.
                AnswerDBManager.getInstance(activity.applicationContext).saveAnswer(answer)
            },
            {
            },
            { _, _ ->
            })

    init {
        val recyclerView: RecyclerView = activity.getView(R.id.mRecyclerView) as RecyclerView
        recyclerView.adapter = adapter
    }

    fun requestQuestions(){
        presenter.loadQuestions(current)
    }


    override fun showQuestions(result: BaseListBeen<ExamQuestionBeen>) {
        // Page 1 replaces the list (a refresh), while later pages append to it.
        if(result.current == 1)
            dataList.clear()
        // The next requestQuestions asks for the page after the one just received.
        current = result.current+1
        dataList.addAll(result.records)
        adapter.hasMore = result.hasMore()
        adapter.notifyDataSetChanged()
        (activity.getView(R.id.mSmartRefreshLayout) as SmartRefreshLayout?)?.apply {
            // Ends the refresh or load-more animation and tells it whether more pages exist.
            finishRefreshLoad(true, result.hasMore())
        }
    }

    /**
     * 轮询标识
     */
    var timerRunning = true

    /**
     * 校验剩余时间
     * @param times Long 当前轮询了xx(秒数)
     * @param interval Long 轮询间隔
     * @param leftTimeFinished Boolean 倒计时是否结束
     */
    fun checkRemaining(times: Long, interval: Long, leftTimeFinished: Boolean){
        // Nothing is checked on the last tick, after the timer is stopped, or once the exam is
        // finished.
        if(leftTimeFinished || !timerRunning || finished)
            return

        if(times == 1L)
            return

        val modTime = times%interval
    }


    /**
     * The running countdown, disposed in onDestroy so it stops ticking once the screen is gone.
     */
    private var countDown: Disposable? = null

    /**
     * 开始将倒计时
     * @param totalTime Long 总时长(秒)
     * @param pollTime Long 轮询间隔
     */
    fun startCountDown(totalTime: Long, pollTime: Long){
        requestQuestions()

        // interval starts at 0 and take(totalTime) stops it after totalTime ticks, so the values
        // run from 0 to totalTime-1.
        countDown = Observable.interval(0,1,TimeUnit.SECONDS)
            .take(totalTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // With totalTime=600, the first tick gives 600 and the last gives 1, so the
                // display never shows 00:00. It also means the 10-minute toast fires at once.
                val leftTime = totalTime - it
                (activity.getView(R.id.tvTitle) as TextView?)?.apply{ text = "剩余时间 ${"%02d:%02d".format(leftTime / 60, leftTime % 60)}" }
                if(leftTime == 10L*60)
                    ToastUtils.getInstance().show("考试还剩最后10分钟，请注意时间")
                else if(leftTime == 5L*60)
                    ToastUtils.getInstance().show("考试还剩下最后5分钟，请注意时间")
                else if(leftTime == 1L*60)
                    ToastUtils.getInstance().show("考试还剩下最后1分钟，请开始提交答案")
                // The flag is true only on the final tick, when leftTime is 1.
                checkRemaining(it, pollTime, leftTime <= 1L)
            }

    }

    fun onDestroy(){
        // The timer would otherwise keep ticking and touching views after the screen is gone.
        countDown?.dispose()
    }


}
