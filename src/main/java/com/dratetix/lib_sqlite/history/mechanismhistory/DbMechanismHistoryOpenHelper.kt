/*
 * Provides one shared SQLiteOpenHelper for mechanism_history_sql.db at version 1. Its onCreate
 * builds a mechanism_history table of content text and update_time rows.
 */
package com.dratetix.lib_sqlite.history.mechanismhistory

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbMechanismHistoryOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "mechanism_history_sql.db", null, 1) {
    companion object {
        @Volatile
        var instance: DbMechanismHistoryOpenHelper? = null
        fun getInstance(context: Context): DbMechanismHistoryOpenHelper {
            return instance ?: synchronized(this)
            {
                instance
                    ?: DbMechanismHistoryOpenHelper(context).also { instance = it }
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        val sql =
            "CREATE TABLE mechanism_history (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);"
        db?.execSQL(sql)
    }

    /**
     * SQLiteOpenHelper calls this only when the constructor version is raised above the stored
     * one, so a schema change needs its steps here.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
