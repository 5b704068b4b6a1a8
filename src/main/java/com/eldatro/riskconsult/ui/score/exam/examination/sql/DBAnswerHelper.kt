/*
 * Opens the exam_answer_sql.db SQLite file through one shared helper and creates the answer table
 * that AnswerDBManager queries and writes.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.sql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 题库答案数据库
 */
class DBAnswerHelper private constructor(
    context: Context,
) : SQLiteOpenHelper(context, "exam_answer_sql.db", null, 1) {
    companion object {
        @Volatile
        private var instance: DBAnswerHelper? = null
        fun getInstance(context: Context): DBAnswerHelper =
            instance ?: synchronized(this) {
                instance ?: DBAnswerHelper(context).also { instance = it }
            }
    }

    /**
     * mix_id is the primary key, which lets replace in AnswerDBManager overwrite an earlier
     * answer; the other columns are read back by their names.
     */
    private val createTableSql = "CREATE TABLE IF NOT EXISTS answer (" +
            "mix_id TEXT PRIMARY KEY," +
            "user_account TEXT," +
            "group_id TEXT," +
            "exam_id TEXT," +
            "question_id TEXT," +
            "question_type INTEGER," +
            "answer_content TEXT," +
            "fill_question_title TEXT," +
            "fill_answer_range TEXT" +
            ");"

    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            execSQL(createTableSql)
        }
    }

    /**
     * The schema version stays 1 and this method does nothing, so a changed table definition would
     * not reach installs that already have the file.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
