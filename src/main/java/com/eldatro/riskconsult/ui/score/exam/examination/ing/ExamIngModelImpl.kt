/*
 * Builds one page of exam questions for display by zipping this group and exam's locally saved
 * answers with the server page, then flattening each question into consecutive rows: a stem row,
 * one row per option, then a row of type 9999. Saved answers mark stems as done and preselect
 * matching options. For fill-in questions they also restore the saved title, blank ranges and
 * typed answers. dealWithQuestionStem builds the stem title; for an unanswered fill-in question it
 * swaps each <fill> tag for a placeholder and records where each one sits.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ing

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionNetBeen
import com.eldatro.riskconsult.ui.score.exam.entity.LocalAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.examination.sql.AnswerDBManager
import com.eldatro.riskconsult.widget.fill.AnswerRange

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction

class ExamIngModelImpl(
        private val groupCode: String,
        private val examId: String
) : BaseModelImpl<Api>(), ExamIngContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
    /**
     * One answer database is obtained through the application instance and is created only on
     * first use.
     */
    private val dbManager: AnswerDBManager by lazy {
        AnswerDBManager.getInstance(YSZKApp.instance)
    }
    private val gson: Gson by lazy {
        Gson()
    }

    override fun loadQuestion(observer: Observer<BaseEntity<BaseListBeen<ExamQuestionBeen>>>, page: Int) {
        // zip emits only once both the database query and the page request have produced a value,
        // so every row is built with the saved answers known; an error from either source fails
        // the whole load.
        subscribeOnScheduler(
                observer,
                Observable.zip(
                        dbManager.queryAnswers(groupCode, examId),
                        api.pageExamQuestions(examId, groupCode, page, 10),
                        BiFunction { localAnswers: List<LocalAnswerBeen>, response: BaseEntity<BaseListBeen<ExamQuestionNetBeen>> ->
                            LogUtils.e("t1->$localAnswers", "ExamIngModelImpl")
                            val been =
                                    BaseEntity<BaseListBeen<ExamQuestionBeen>>()
                            been.errMsg = response.errMsg
                            been.resCode = response.resCode
                            val result = BaseListBeen<ExamQuestionBeen>()
                            // A missing result still yields a usable page: total 0, size 0,
                            // current 1, pages 1.
                            result.total = if (response.result != null) response.result!!.total else 0
                            result.size = if (response.result != null) response.result!!.size else 0
                            result.current = if (response.result != null) response.result!!.current else 1
                            result.pages = if (response.result != null) response.result!!.pages else 1
                            response.result?.records?.forEachIndexed { index, it ->
                                val data = ExamQuestionBeen()
                                //处理题目
                                dealWithQuestionStem(data, it, localAnswers)
                                data.questionId = it.id
                                data.questionScore = it.score
                                data.questionType = it.quType
                                // A question counts as done when any saved answer has its id,
                                // whatever that answer contains.
                                data.isDo = localAnswers.any { local -> data.questionId == local.questionId }
                                val surplus = result.current - 1
                                // Numbering relies on the page size the server reports, not the
                                // requested 10: with current 2, size 10 and index 3, real is
                                // 10*1+3+1 = 14, giving "14"; the first question of page 1 gives
                                // "01".
                                val real = result.size * surplus + index + 1
                                data.questionNum = if (real <= 9) "0$real" else "$real"
                                if (!TextUtils.isEmpty(it.image))
                                    it.image.split(",").forEach { a -> data.questionImages.add(ImaBeen(a)) }
                                // Layout type follows the image count: 0 for none, 1 for one, 2
                                // for two or more.
                                data.type = if (data.questionImages.isEmpty()) 0
                                else if (data.questionImages.size == 1) 1 else 2
                                (result.records as MutableList<ExamQuestionBeen>).add(data)
                                // Every option becomes its own row carrying its question's id and
                                // type, so it can be matched back to its stem.
                                it.options.forEachIndexed { index, option ->
                                    val question = ExamQuestionBeen()
                                    question.questionTitle = it.title
                                    question.questionId = it.id
                                    question.questionType = it.quType
                                    question.answerId = option.id
                                    question.answerTitle = option.description
                                    // Letters follow option order and wrap after Z, so index 26 is
                                    // labelled A again.
                                    question.answerNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[index % 26].toString()
                                    if (!TextUtils.isEmpty(option.image))
                                        option.image.split(",").forEach { a -> question.answerImages.add(ImaBeen(a)) }
                                    // Judgement questions (type 2) always use layout 5. For other
                                    // types, an option without text uses 6 with exactly one image
                                    // and 7 otherwise, and an option with text uses 3 without
                                    // images and 4 with them.
                                    question.type =
                                            if (question.questionType != 2) {
                                                if (TextUtils.isEmpty(question.answerTitle))
                                                    if (question.answerImages.size == 1) 6 else 7
                                                else
                                                    if (question.answerImages.isEmpty()) 3 else 4
                                            } else 5
                                    // For non-fill questions the saved answer is a comma-separated
                                    // list of option ids: content "a,c" selects the options whose
                                    // ids are a and c. Fill-in answers are JSON, so they are
                                    // skipped here.
                                    localAnswers.forEach { a ->
                                        if (a.questionId == question.questionId && question.questionType != 3)
                                            if (a.answerContent.split(",").any { a21 -> question.answerId == a21 })
                                                question.isSelect = true
                                    }
                                    (result.records as MutableList<ExamQuestionBeen>).add(question)
                                }
                                (result.records as MutableList<ExamQuestionBeen>).add(ExamQuestionBeen(type = 9999))
                            }
                            been.result = result
                            been
                        })
        )
    }

    private fun dealWithQuestionStem(question: ExamQuestionBeen, netQuestion: ExamQuestionNetBeen, localAnswers: List<LocalAnswerBeen>) {
        when (netQuestion.quType) {
            // Types 0 to 2 get a type label before the title and the score in brackets after it.
            0 -> question.questionTitle = "单选${netQuestion.title}(${netQuestion.score}分)"
            1 -> question.questionTitle = "多选${netQuestion.title}(${netQuestion.score}分)"
            2 -> question.questionTitle = "判断${netQuestion.title}(${netQuestion.score}分)"
            3 -> { //填空题处理
                val localAnswer = localAnswers.find {
                    it.questionId == netQuestion.id
                }
                // Once a fill-in question has a saved answer, its stored title, ranges and answers
                // replace the server title entirely.
                if (localAnswer != null) {
                    question.questionTitle = localAnswer.fillQuestion
                    // Ranges and answers are stored as JSON strings on the local answer and are
                    // parsed back into lists here.
                    val rangList = gson.fromJson<List<AnswerRange>>(
                            localAnswer.fillAnswerRang,
                            object :
                                    TypeToken<List<AnswerRange>>() {}.type
                    )
                    question.fillRangList.clear()
                    question.fillRangList.addAll(rangList)
                    val answerList = gson.fromJson<List<String>>(
                            localAnswer.answerContent,
                            object :
                                    TypeToken<List<String>>() {}.type
                    )
                    question.fillAnswerList.clear()
                    question.fillAnswerList.addAll(answerList)
                } else {
                    // Each <fill> tag becomes a 12-character placeholder of four spaces, four
                    // characters and four spaces, which the input range below depends on.
                    val title = "填空${netQuestion.title}(${netQuestion.score}分)".replace(
                            "<fill>",
                            "    点击输入    "
                    )
                    question.fillRangList.clear()
                    question.questionTitle = title
                    //起始下标
                    var startIndex = title.indexOf("    点击输入    ")
                    // Each pass records one placeholder and resumes the search after it: a
                    // placeholder at 10 gives range 10 to 22, and the next search starts at 22.
                    while (startIndex != -1) {
                        val endIndex = startIndex + 12
                        question.fillRangList.add(AnswerRange(startIndex, endIndex))
                        startIndex = title.indexOf("    点击输入    ", endIndex)
                    }
                }
            }
            else -> question.questionTitle = "${netQuestion.title}(${netQuestion.score}分)"
        }
    }

    companion object
}
