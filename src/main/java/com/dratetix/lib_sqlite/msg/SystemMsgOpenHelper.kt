/*
 * Lazily creates one shared SQLite helper for system_msg, a table keyed by an integer _id.
 */
package com.dratetix.lib_sqlite.msg

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 系统消息数据库
 */
class SystemMsgOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, "system_msg_sql.db", null, 1) {

	override fun onCreate(db: SQLiteDatabase?) {
		// The type and time columns are TEXT, so the integers SystemMsgDBManager writes are stored
		// as text and converted back by the cursor getters.
		db?.execSQL("CREATE TABLE system_msg (_id INTEGER PRIMARY KEY,update_time TEXT,indexId TEXT,content TEXT,paragraphType TEXT,atcType TEXT,msgType TEXT);")
	}

	override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
	}

	companion object {
		@Volatile
		private var instance: SystemMsgOpenHelper? = null

		fun getInstance(context: Context): SystemMsgOpenHelper {
			return instance ?: synchronized(this) {
				instance ?: SystemMsgOpenHelper(context).also { instance = it }
			}
		}
	}
}
