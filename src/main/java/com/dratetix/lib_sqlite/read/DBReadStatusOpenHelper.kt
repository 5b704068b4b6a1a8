/*
 * Opens the read-status SQLite database through one shared helper per process. The table, with an
 * autoincrement ID and an article_id text column, is created in onOpen rather than onCreate, so it
 * is ensured on every open.
 */
package com.dratetix.lib_sqlite.read

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBReadStatusOpenHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "read_status.db", null, 1) {

    companion object {

        val createSql = StringBuilder().apply {
            append("CREATE TABLE if not exists ")
            append(ReadStatusDao.getTableName())
            append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT,article_id TEXT);")
        }.toString()

        @Volatile
        private var instance: DBReadStatusOpenHelper? = null

        fun getInstance(context: Context): DBReadStatusOpenHelper =
            instance ?: synchronized(this) {
                instance ?: DBReadStatusOpenHelper(context).also { instance = it }
            }

    }

    override fun onCreate(db: SQLiteDatabase?) {


    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)

        if (db != null) {
            // Because onCreate and onUpgrade do nothing, this is the only place the table is made,
            // and the if not exists clause makes repeating it on each open harmless.
            db.execSQL(createSql)
        }
    }


}
