/*
 * Loads and saves exam answers through the shared helper, wrapping each operation in an Observable
 * that touches the database only when subscribed, on whatever scheduler the caller picks.
 * getDataList and saveAnswer share one writable database obtained lazily. releaseHelper closes it,
 * and a later call reopens it through the same helper.
 */
package com.dratetix.lib_sqlite.exam

import android.content.ContentValues
import android.content.Context

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class ExamAnswerDBManager private constructor(context: Context) {

  companion object {
    @Volatile private var instance: ExamAnswerDBManager? = null
    fun getInstance(context: Context): ExamAnswerDBManager {
      if (instance == null) {
        synchronized(this) {
          if (instance == null) {
            instance = ExamAnswerDBManager(context)
          }
        }
      }
      return instance!!
    }
  }

  /**
   * Resolved on first use with the application context, so the helper does not hold an activity;
   * it stays bound to this manager even after releaseInstance clears the helper singleton.
   */
  private val dbHelper by lazy {
    DBExamAnswerOpenHelper.getInstance(context.applicationContext)
  }

  fun releaseHelper() {
    dbHelper.releaseInstance()
    // Closes the database of the helper held here, which releaseInstance no longer reaches once
    // the singleton has been dropped; after releaseInstance has closed it this does nothing.
    dbHelper.close()
  }

  /**
   * Emits one list of every answer for the group and exam, ordered by questionNum, then completes;
   * if the database is not open it completes without emitting.
   */
  fun getDataList(groupId: String, examId: String): Observable<List<DBAnswerBeen>> {
    return Observable.create(
      ObservableOnSubscribe<List<DBAnswerBeen>> {
        val list = mutableListOf<DBAnswerBeen>()
        val db = dbHelper.writableDatabase
        if (db.isOpen) {
          db.query(
            ExamAnswerDao.tableName,
            null,
            "group_id=? and exam_id=?",
            arrayOf(groupId, examId),
            null,
            null,
            null
          ).apply {
            try {
              while (moveToNext()) {
                val dbBeen =
                  DBAnswerBeen().apply {
                    this.groupId = getString(getColumnIndex(ExamAnswerDao.GROUP_ID))
                    this.examId = getString(getColumnIndex(ExamAnswerDao.EXAM_ID))
                    this.questionId = getString(getColumnIndex(ExamAnswerDao.QUESTION_ID))
                    this.answerContent = getString(getColumnIndex(ExamAnswerDao.ANSWER_ID))
                    // These literal column names must match createTableSql, as the constants used
                    // elsewhere do.
                    this.questionType = getInt(getColumnIndex("question_type"))
                    this.questionNum = getInt(getColumnIndex("question_num"))
                    this.fillQuestion = getString(getColumnIndex(ExamAnswerDao.FILL_QUESTION))
                    this.fillAnswerRang = getString(getColumnIndex(ExamAnswerDao.FILL_ANSWER_RANGE))
                  }
                list.add(dbBeen)
              }
              // sortBy is stable, so rows sharing a questionNum keep cursor order; lists of 0 or 1
              // need no sort.
              if (list.size > 1) list.sortBy { it.questionNum }
              it.onNext(list)
            } finally {
              // Only the cursor is closed: the database is shared with saves that may be running
              // on another thread, and is released with the helper when the exam screen closes.
              close()
            }
          }
        }
        it.onComplete()
      }
    )
  }

  /**
   * Emits true once the row is written, false when replace returns -1.
   */
  fun saveAnswer(data: DBAnswerBeen): Observable<Boolean> {
    return Observable.create(
      ObservableOnSubscribe<Boolean> {
        val db = dbHelper.writableDatabase
        if (db.isOpen) {
          val saved = run {
            val values = ContentValues()
            values.put(ExamAnswerDao.GROUP_ID, data.groupId)
            values.put(ExamAnswerDao.EXAM_ID, data.examId)
            values.put(ExamAnswerDao.QUESTION_ID, data.questionId)
            values.put(ExamAnswerDao.ANSWER_ID, data.answerContent)
            values.put("question_type", data.questionType)
            values.put("question_num", data.questionNum)
            values.put(ExamAnswerDao.FILL_QUESTION, data.fillQuestion)
            values.put(ExamAnswerDao.FILL_ANSWER_RANGE, data.fillAnswerRang)
            // replace deletes any row with the same mix_id before inserting, so saving a question
            // again overwrites its earlier answer instead of adding a second row.
            values.put("mix_id", data.mixId)
            db.replace(ExamAnswerDao.tableName, null, values) != -1L
          }
          it.onNext(saved)
          it.onComplete()
        }
      }
    )
  }
}
