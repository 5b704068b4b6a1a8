/*
 * Creates and hands out one process-wide SQLite helper for the tv_history table, which stores each
 * entry's content with a millisecond update time.
 */
package com.dratetix.lib_sqlite.history.tvhistory

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 电视历史记录数据库
 */
class DbTVHistoryOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, "tv_history_sql.db", null, 1) {

	override fun onCreate(db: SQLiteDatabase?) {
		db?.execSQL("CREATE TABLE tv_history (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);")
	}

	override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
	}

	companion object {
		@Volatile
		private var instance: DbTVHistoryOpenHelper? = null

		fun getInstance(context: Context): DbTVHistoryOpenHelper {
			// Double-checked locking: the volatile field is read without a lock, and only the
			// first caller builds the helper.
			return instance ?: synchronized(this) {
				instance ?: DbTVHistoryOpenHelper(context).also { instance = it }
			}
		}
	}
}
