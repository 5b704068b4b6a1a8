/*
 * Defines the SQLite database live_message.db, at version 1, with a single table named message
 * whose text columns mirror the fields LiveMessageDBManager writes and reads. primary_key is the
 * table's PRIMARY KEY, which is what lets the manager's replace call overwrite an existing row.
 * One helper instance is shared through getInstance.
 */
package com.eldatro.riskconsult.ui.online.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * @Description: 图文直播信息数据库
 */
class LiveMessageOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context,
        DATABASE_NAME,
        null,
        DATABASE_VERSION) {

    /**
     * Runs only when the database file is first created. IF NOT EXISTS keeps a repeated call from
     * failing on an existing table.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // 创建数据库表结构
        val sql = "CREATE TABLE IF NOT EXISTS message ("+
                "primary_key TEXT PRIMARY KEY,"+
                "mix_id TEXT,"+
                "room_id TEXT,"+
                "id TEXT,"+
                "bus_id TEXT,"+
                "me TEXT,"+
                "fm TEXT,"+
                "um TEXT,"+
                "avt TEXT,"+
                "am TEXT,"+
                "gd TEXT,"+
                "toUser TEXT,"+
                "cmd TEXT,"+
                "tp TEXT,"+
                "msg TEXT,"+
                "ext TEXT,"+
                "hos TEXT,"+
                "pf TEXT,"+
                "pfv TEXT,"+
                "send_status TEXT,"+
                "tt TEXT"+
                ");"
        db?.execSQL(sql)
    }

    /**
     * With an empty body, raising DATABASE_VERSION leaves an existing table unchanged; only a
     * freshly created database runs onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    companion object {
        // 单例模式
        @Volatile
        private var instance: LiveMessageOpenHelper? = null

        // 数据库名称
        private const val DATABASE_NAME = "live_message.db"
        // 数据库版本号
        private const val DATABASE_VERSION = 1

        /**
         * Uses the same double-checked locking as LiveMessageDBManager. The first context passed
         * in is the one kept.
         */
        fun getInstance(context: Context): LiveMessageOpenHelper {
            return instance ?: synchronized(this) {
                instance ?: LiveMessageOpenHelper(context).also { instance = it }
            }
        }
    }
}
