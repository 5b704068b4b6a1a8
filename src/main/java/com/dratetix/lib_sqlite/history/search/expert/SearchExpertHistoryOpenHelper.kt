/*
 * Creates the SQLite file that holds the expert search history table at schema version 1, and
 * shares a single helper per process through getInstance.
 */
package com.dratetix.lib_sqlite.history.search.expert

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchExpertHistoryOpenHelper private constructor(context: Context)
    : SQLiteOpenHelper(context, "search_expert_history_sql.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        // SQLite assigns _id itself because it is declared INTEGER PRIMARY KEY.
        db?.execSQL("CREATE TABLE search_expert_history (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    companion object {

        @Volatile
        private var instance: SearchExpertHistoryOpenHelper? = null

        /**
         * Only the first caller's context builds the helper.
         */
        fun getInstance(context: Context): SearchExpertHistoryOpenHelper {
            return instance ?: synchronized(this) {
                instance ?: SearchExpertHistoryOpenHelper(context).also { instance = it }
            }
        }
    }
}
