/*
 * Process-wide helper for learn_video_sql.db at schema version 2, whose single table keys each row
 * by mix_id. A version 1 database is upgraded by dropping and recreating the table, so its rows
 * are lost.
 */
package com.dratetix.lib_sqlite.video

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class LearnVideoOpenHelper private constructor(context: Context) : SQLiteOpenHelper(context, "learn_video_sql.db", null, 2) {

    companion object {

        @Volatile
        private var instance: LearnVideoOpenHelper? = null

        fun getInstance(context: Context): LearnVideoOpenHelper =
            instance ?: synchronized(this) {
                instance ?: LearnVideoOpenHelper(context).also { instance = it }
            }
    }

    override fun onCreate(db: SQLiteDatabase?) {

        db?.execSQL("CREATE TABLE IF NOT EXISTS learn_video (mix_id TEXT PRIMARY KEY,play_position TEXT,max_value TEXT,_id TEXT,exam_id TEXT);")

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db != null && oldVersion == 1 && newVersion == 2) {
            db.execSQL("drop table if exists learn_video")
            db.execSQL("CREATE TABLE IF NOT EXISTS learn_video (mix_id TEXT PRIMARY KEY,play_position TEXT,max_value TEXT,_id TEXT,exam_id TEXT);")
        }

    }

    //关闭实例
    fun closeInstance() {
        // closeInstance closes the database and clears the singleton so getInstance builds a new
        // helper next time.
        instance?.run {
            try {
                // Errors while closing are swallowed, so the singleton is cleared regardless.
                writableDatabase.close()
            } catch (e: Exception) {

            }
            instance = null

        }
    }

}
