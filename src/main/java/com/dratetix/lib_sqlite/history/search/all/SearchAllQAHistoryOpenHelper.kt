/*
 * Opens search_all_history_sql.db, creates its search_all_history table of text content plus
 * millisecond update_time on first open, and shares one helper across the process.
 */
package com.dratetix.lib_sqlite.history.search.all

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchAllQAHistoryOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "search_all_history_sql.db", null, 1) {

    override fun onUpgrade(p0: SQLiteDatabase?, p1: Int, p2: Int) {
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE search_all_history " +
                    "(_id INTEGER PRIMARY KEY," +
                    "content TEXT," +
                    "update_time INTEGER);"
        )

    }

    companion object {

        @Volatile
        private var instance: SearchAllQAHistoryOpenHelper? = null

        /**
         * Double-checked locking around the volatile field: only the first caller's context builds
         * the helper, and later callers get the same instance.
         */
        fun getInstance(context: Context): SearchAllQAHistoryOpenHelper {
            return instance ?: synchronized(this) {
                instance ?: SearchAllQAHistoryOpenHelper(context).also { instance = it }
            }
        }
    }
}
