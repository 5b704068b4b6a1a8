/*
 * Reads and writes saved exam answers in the local answer table for the account stored under key
 * account in the SharedPreferences_yszk store. Each method wraps its database work in an
 * Observable.create block, so nothing touches the database until something subscribes, and each
 * subscription runs the work again. Both methods get the database from the shared DBAnswerHelper
 * and close it when they finish; the next writableDatabase call opens it again. queryAnswers
 * returns the rows that saveAnswer writes, matched on account, group and exam.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.sql

import android.content.ContentValues
import android.content.Context

import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.ui.score.exam.entity.LocalAnswerBeen

import io.reactivex.Observable

/**
 * One instance for the whole process, built with double-checked locking; it keeps the Context
 * passed on the first call and ignores the Context passed on later calls.
 */
class AnswerDBManager private constructor(context: Context) {
    companion object {
        @Volatile
        private var instance: AnswerDBManager? = null
        fun getInstance(context: Context): AnswerDBManager =
            instance ?: synchronized(this) {
                instance ?: AnswerDBManager(context).also { instance = it }
            }
    }

    /**
     * Built on first use, so creating the manager does not yet open the helper.
     */
    private val dbHelper: DBAnswerHelper by lazy { DBAnswerHelper.getInstance(context) }

    /**
     * 查询本地答案列表
     */
    fun queryAnswers(groupCode: String, examId: String): Observable<List<LocalAnswerBeen>> =
        Observable.create<List<LocalAnswerBeen>> { emitter ->
            val list = ArrayList<LocalAnswerBeen>()
            // If the database is not open, no query runs and the subscriber gets an empty list.
            dbHelper.writableDatabase.apply {
                if (isOpen) {
                    val answer = query(
                        "answer", null,
                        "user_account=? and group_id=? and exam_id=?",
                        arrayOf(
                            SharedPrefUtil.open("SharedPreferences_yszk").getString(
                                "account"
                            ), groupCode, examId
                        ), null, null, null
                    )
                    // The finally block closes the cursor and then the database, even when reading
                    // a row throws; in that case the exception ends the Observable with onError
                    // and no list is emitted.
                    answer.run {
                        try {
                            while (moveToNext()) {
                                val groupCode = getString(getColumnIndex("group_id"))
                                val examId = getString(getColumnIndex("exam_id"))
                                val questionType = getInt(getColumnIndex("question_type"))
                                val questionId = getString(getColumnIndex("question_id"))
                                val answerContent = getString(getColumnIndex("answer_content"))
                                val fillQuestion = getString(getColumnIndex("fill_question_title"))
                                val fillAnswerRang = getString(getColumnIndex("fill_answer_range"))
                                list.add(
                                    LocalAnswerBeen(
                                        groupCode, examId, questionType, questionId,
                                        answerContent, fillQuestion, fillAnswerRang
                                    )
                                )
                            }
                        } finally {
                            close()
                            this@apply.close()
                        }
                    }
                }
            }
            emitter.onNext(list)
            emitter.onComplete()
        }

    /**
     * 保存答案到数据库
     */
    fun saveAnswer(answer: LocalAnswerBeen): Observable<Boolean> =
        Observable.create<Boolean> { emitter ->
            var result = false
            dbHelper.writableDatabase.apply {
                if (isOpen) {
                    val values = ContentValues().apply {
                        put("mix_id", answer.getMixId())
                        put(
                            "user_account",
                            SharedPrefUtil.open("SharedPreferences_yszk").getString("account")
                        )
                        put("group_id", answer.groupCode)
                        put("exam_id", answer.examId)
                        put("question_id", answer.questionId)
                        put("question_type", answer.questionType)
                        put("answer_content", answer.answerContent)
                        put("fill_question_title", answer.fillQuestion)
                        put("fill_answer_range", answer.fillAnswerRang)
                    }
                    // replace inserts a row or overwrites the row that already has the same mix_id
                    // primary key, so saving again with the same mix id leaves a single row; -1
                    // means the write failed and gives false.
                    val id = replace("answer", null, values)
                    close()
                    result = id != -1L
                }
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
}
