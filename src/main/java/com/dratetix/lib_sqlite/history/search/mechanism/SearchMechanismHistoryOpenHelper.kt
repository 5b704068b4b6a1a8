/*
 * Defines the SQLite schema for the search-mechanism history and hands out one shared helper per
 * process. The table holds an _id key, the text, and the time in milliseconds of the last save,
 * which the manager sorts by.
 */
package com.dratetix.lib_sqlite.history.search.mechanism

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchMechanismHistoryOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) {
        // _id INTEGER PRIMARY KEY aliases the rowid, so inserts without _id get a fresh id, and
        // content may repeat.
        db?.execSQL("CREATE TABLE "+ TABLE_NAME+" (_id INTEGER PRIMARY KEY,"+
                COLUMN_CONTENT+" TEXT,"+
                COLUMN_UPDATE_TIME+" INTEGER);")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DB_VERSION = 1
        private const val DB_NAME = "search_mechanism_history_sql.db"
        const val COLUMN_CONTENT = "content"
        const val COLUMN_UPDATE_TIME = "update_time"
        const val TABLE_NAME = "search_mechanism_history"

        @Volatile
        private var instance : SearchMechanismHistoryOpenHelper? = null

        /**
         * Uses the same double-checked locking as the manager and keeps the first caller's
         * context.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this){
            instance ?: SearchMechanismHistoryOpenHelper(context).also {
                instance = it
            }
        }
    }
}
