/*
 * Opens the on-disk draft database at version 1, creating a table keyed by a unique text
 * primary_key with a content column. One shared helper is handed out through double-checked
 * locking in getInstance.
 */
package com.eldatro.riskconsult.widget.input.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 草稿数据库
 */
class DraftOpenHelper private constructor(
    context: Context
) : SQLiteOpenHelper(context,"input_draft_sql.db",null,1) {

    /**
     * SQLiteOpenHelper calls this only when the database file is first created.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE IF NOT EXISTS draft " +
                "(primary_key TEXT PRIMARY KEY," +
                "content TEXT" +
                ");"
        )
    }

    /**
     * Called only when the constructor's version rises above the stored one.
     */
    override fun onUpgrade(
        db: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    ) {
    }

    companion object {
        @Volatile
        private var instance:DraftOpenHelper? = null

        fun getInstance(context: Context): DraftOpenHelper = instance?: synchronized(this){
            instance?:
                DraftOpenHelper(context).also{ instance=it }
        }
    }

}
