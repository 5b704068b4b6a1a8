package com.dratetix.lib_common.net.download.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dratetix.lib_common.entity.DownloadFileBeen
import io.reactivex.Observable

/**
 * Keeps the resume point of each download (id, bytes written, length, finished flag) in
 * download_info.db.
 */
class DownloadDBManager private constructor(context: Context) {

    private val helper = object : SQLiteOpenHelper(context.applicationContext, "download_info.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (id TEXT PRIMARY KEY, start INTEGER, length INTEGER, finish INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Inserts or replaces the row of info.id.
     */
    fun saveDownloadInfo(info: DownloadFileBeen) {
        val values = ContentValues().apply {
            put("id", info.id)
            put("start", info.start)
            put("length", info.length)
            put("finish", info.finish)
        }
        helper.writableDatabase.replace(TABLE, null, values)
    }

    /**
     * Emits the stored record, or a fresh one (start 0, unfinished) with this id when none is
     * stored. Runs when subscribed.
     */
    fun queryDownloadInfo(id: String): Observable<DownloadFileBeen> = Observable.fromCallable {
        helper.readableDatabase.query(
            TABLE, arrayOf("id", "start", "length", "finish"), "id=?", arrayOf(id),
            null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                DownloadFileBeen(
                    cursor.getString(0),
                    cursor.getLong(1),
                    cursor.getLong(2),
                    cursor.getInt(3)
                )
            } else {
                DownloadFileBeen(id = id)
            }
        }
    }

    companion object {
        private const val TABLE = "download_info"

        @Volatile
        private var instance: DownloadDBManager? = null

        fun getInstance(context: Context): DownloadDBManager =
            instance ?: synchronized(this) {
                instance ?: DownloadDBManager(context).also { instance = it }
            }
    }
}
