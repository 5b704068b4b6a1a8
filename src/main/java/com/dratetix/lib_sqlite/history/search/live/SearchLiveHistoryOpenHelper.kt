/*
 * Creates and opens the version 1 SQLite file behind the live-search history and builds its single
 * table the first time the database is opened. One shared instance is handed out through the same
 * double-checked singleton pattern the manager uses.
 */
package com.dratetix.lib_sqlite.history.search.live

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * @描述 数据库管理:创建数据库，创建表
 */
class SearchLiveHistoryOpenHelper private constructor(context: Context) : SQLiteOpenHelper(
    context,
    "search_live_history_sql.db",
    null,
    1
) {
    // 单例
    companion object {
        @Volatile
        private var instance: SearchLiveHistoryOpenHelper? = null

        fun getInstance(context: Context): SearchLiveHistoryOpenHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null)
                        instance = SearchLiveHistoryOpenHelper(context)
                }
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // _id INTEGER PRIMARY KEY aliases the rowid and is assigned automatically; content is not
        // unique, so duplicates are kept out only by the manager's lookup before insert.
        db?.execSQL(("CREATE TABLE search_live_history" +
                " (_id INTEGER PRIMARY KEY," +
                "content TEXT," +
                "update_time INTEGER);"))// 时间戳
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
