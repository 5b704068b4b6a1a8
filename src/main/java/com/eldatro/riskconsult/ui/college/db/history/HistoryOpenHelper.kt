/*
 * Supplies one shared SQLiteOpenHelper for college_history.db at version 1, and creates the search
 * history table on first open.
 */
package com.eldatro.riskconsult.ui.college.db.history

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class HistoryOpenHelper private constructor(context: Context): SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION){
    override fun onCreate(db: SQLiteDatabase?) {
        // With content as the primary key, each search text is stored once. HistoryDBManager's
        // replace relies on this to refresh update_time.
        db?.execSQL("CREATE TABLE IF NOT EXISTS college_search_history (content TEXT PRIMARY KEY,update_time INTEGER);")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        @Volatile
        private var instance: HistoryOpenHelper? = null
        fun getInstance(context: Context)=
                instance?: synchronized(this){
                    instance?: HistoryOpenHelper(context).also { instance = it }
                }

        /**
         * 数据库名称
         */
        private val DB_NAME = "college_history.db"
        /**
         * 数据库版本号
         */
        private val DB_VERSION = 1
    }
}
