/*
 * Stores and reads practice-quiz answers in a local SQLite table through one shared
 * DBSmallTestOpenHelper. Each method returns an RxJava Observable that does its database work only
 * when subscribed, on the thread it is subscribed on, then emits one result and completes. Writes
 * use replace, so a row whose mix_id already exists is overwritten. Every call closes the helper
 * when it ends, and the next call reopens it through writableDatabase.
 */
package com.eldatro.riskconsult.ui.test.db

import android.content.ContentValues
import android.content.Context
import com.dratetix.lib_sqlite.exam.ExamAnswerDao
import com.eldatro.riskconsult.entity.commont.SmallTestBeen
import io.reactivex.Observable

/**
 * 小测试 数据库管理类 （练习题）
 */
class DBSmallTestManager(context: Context){

    private val dbHelper by lazy {
        DBSmallTestOpenHelper.getInstance(context)
    }

    companion object{
        @Volatile
        private var instance: DBSmallTestManager? = null

        /**
         * Double-checked locking keeps the context from the first call for the singleton's whole
         * life, and later contexts are ignored.
         */
        fun getInstance(context: Context): DBSmallTestManager {
            return instance?: synchronized(this){
                instance?: DBSmallTestManager(context).also { instance = it }
            }
        }
    }

    fun saveData(been: SmallTestBeen) = Observable.create<Boolean> {
        var flag = false
        val db = dbHelper.writableDatabase
        if (db.isOpen){
            try {
                val contentValues = ContentValues()
                contentValues.put("mix_id", been.mixId)
                contentValues.put("exam_id", been.examId)
                contentValues.put("question_id", been.questionId)
                contentValues.put("answer_id", been.answerId)
                val data = db.replace(SmallTestDao.getChooseAnswerKey(), null, contentValues)
                // replace returns the new row id, or -1 on failure. If the database is not open,
                // the emitted value stays false.
                flag = data != -1L
            } finally {
                dbHelper.close()
            }
        }
        it.onNext(flag)
        it.onComplete()
    }

    fun saveDataList(beenList: List<SmallTestBeen>) = Observable.create<Boolean> {
        var flag = false
        val db = dbHelper.writableDatabase
        if (db.isOpen){
            try {
                beenList.forEach { been->
                    val contentValues = ContentValues()
                    contentValues.put("mix_id", been.mixId)
                    contentValues.put("exam_id", been.examId)
                    contentValues.put("question_id", been.questionId)
                    contentValues.put("answer_id", been.answerId)
                    val data = db.replace(SmallTestDao.getChooseAnswerKey(), null, contentValues)
                    // Each row is committed on its own and flag is overwritten on every pass, so
                    // it reports only the last row. An empty list emits false.
                    flag = data != -1L
                }
            } finally {
                dbHelper.close()
            }
        }
        it.onNext(flag)
        it.onComplete()
    }

    fun getDataByExamId(examId: String) = Observable.create<List<SmallTestBeen>> {
        val list = mutableListOf<SmallTestBeen>()
        val db = dbHelper.writableDatabase
        if (db.isOpen){
            val cursor = db.query(SmallTestDao.getChooseAnswerKey(), null, "exam_id=?", arrayOf(examId), null, null, null)
            try {
                while (cursor.moveToNext()){
                    // examId is taken from the argument, and mixId is not read back from the row.
                    val been = SmallTestBeen(examId = examId)
                    been.questionId = cursor.getString(cursor.getColumnIndex("question_id"))
                    been.answerId = cursor.getString(cursor.getColumnIndex("answer_id"))
                    list.add(been)
                }
            } finally {
                // Emitting inside finally delivers the rows read so far even if reading a row
                // throws. When the database is not open, nothing is emitted and the stream never
                // completes.
                cursor.close()
                dbHelper.close()
                it.onNext(list)
                it.onComplete()
            }
        }
    }

}
