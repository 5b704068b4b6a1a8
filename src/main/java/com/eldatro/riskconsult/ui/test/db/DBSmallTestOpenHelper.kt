package com.eldatro.riskconsult.ui.test.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 创建数据库、创建表
 */
class DBSmallTestOpenHelper(
    context: Context
) : SQLiteOpenHelper(
    context, "small_text.db", null, 1
) {

    companion object{
        /**
         * mix_id is the primary key, so a replace with an existing mix_id overwrites that answer
         * row. The table is the signed-in user's, read on each use.
         */
        private val createTableSql get() = "CREATE TABLE IF NOT EXISTS " + SmallTestDao.getChooseAnswerKey() + ' ' +
                "(mix_id TEXT PRIMARY KEY," +
                "exam_id TEXT," + "question_id TEXT," + "answer_id TEXT);"

        @Volatile
        private var instance: DBSmallTestOpenHelper? = null

        fun getInstance(context: Context): DBSmallTestOpenHelper {
            return instance ?: synchronized(this) {
                instance?: DBSmallTestOpenHelper(context).also { instance = it }
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(createTableSql)
    }

    /**
     * The table is named per user, so a file made for another user lacks it; it is created on
     * every open, and IF NOT EXISTS makes repeats harmless.
     */
    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
        db?.execSQL(createTableSql)
    }

    /**
     * The schema version is 1, and an upgrade changes no tables.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
