/*
 * Creates one shared SQLiteOpenHelper for expert_history_sql.db at schema version 1. On first
 * creation it builds the expert_history table, where each row holds text content and an
 * update_time.
 */
package com.dratetix.lib_sqlite.history.expert

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbExpertHistoryOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "expert_history_sql.db", null, 1) {
    companion object {
        @Volatile
        private var instance: DbExpertHistoryOpenHelper? = null

        /**
         * Double-checked locking: the first call builds the helper, and every later call returns
         * it and ignores its own context.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: DbExpertHistoryOpenHelper(context).also { instance = it }
            }
    }

    //创建表
    override fun onCreate(db: SQLiteDatabase?) {
        val sql =
            "CREATE TABLE expert_history (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);"
        // Runs only when the database file is first created, before any manager reads or writes.
        db?.execSQL(sql)
    }

    //更新表
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}
}
