/*
 * Opens the qa_history_sql.db file and creates its qa_history table, which holds rows of text
 * content stamped with a millisecond update_time, and hands callers one shared helper per process.
 */
package com.dratetix.lib_sqlite.history.qahistory

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbQAHistoryOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onUpgrade(p0: SQLiteDatabase?, p1: Int, p2: Int) {}

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE qa_history " +
                    "(_id INTEGER PRIMARY KEY," +
                    "content TEXT," +
                    "update_time INTEGER);"
        )

    }

    companion object {

        @Volatile
        private var instance: DbQAHistoryOpenHelper? = null

        /**
         * Double-checked locking: the second null check inside the lock stops two racing callers
         * from each building a helper, and only the first caller's context is kept.
         */
        fun getInstance(context: Context): DbQAHistoryOpenHelper {
            return instance ?: synchronized(this) {
                instance ?: DbQAHistoryOpenHelper(context).also { instance = it }
            }
        }

        private val DATABASE_NAME = "qa_history_sql.db"
        private val DATABASE_VERSION = 1
    }
}
