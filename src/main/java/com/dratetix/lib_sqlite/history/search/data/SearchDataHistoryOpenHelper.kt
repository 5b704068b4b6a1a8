/*
 * Opens search_data_history_sql.db at schema version 1 through a single lazily built
 * SQLiteOpenHelper, which every SearchDataHistoryDBManager call reuses.
 */
package com.dratetix.lib_sqlite.history.search.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchDataHistoryOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, "search_data_history_sql.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        // The framework calls onCreate only when the database file is first created. _id is an
        // INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it. update_time holds the
        // millisecond timestamps the manager writes.
        val sql1 = ("CREATE TABLE search_data_history (_id INTEGER PRIMARY KEY," +
                "content TEXT,update_time INTEGER);")
        db?.execSQL(sql1)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: SearchDataHistoryOpenHelper? = null

        /**
         * Same double-checked singleton as the manager, so the first Context supplied is the one
         * the helper keeps.
         */
        fun getInstance(context: Context) : SearchDataHistoryOpenHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SearchDataHistoryOpenHelper(context)
                    }
                }
            }
            return instance!!
        }
    }
}
