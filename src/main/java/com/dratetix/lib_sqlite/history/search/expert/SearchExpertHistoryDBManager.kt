/*
 * Keeps a history of expert searches in one SQLite table, reached through the shared open helper,
 * and wraps most operations in RxJava Observables that touch the database only when subscribed.
 * saveContent first subscribes to getContent to learn whether the trimmed text already has a row.
 * It then either refreshes that row's timestamp through updateContent or inserts a new row stamped
 * with the current time. getAllData emits at most 20 entries, newest first, while clearAll deletes
 * every row at once. getInstance hands out one manager per process, and that manager uses the
 * helper singleton.
 */
package com.dratetix.lib_sqlite.history.search.expert

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.dratetix.lib_sqlite.history.HistoryDBIm

import io.reactivex.Observable

import java.util.ArrayList

/**
 * @Description 搜索专家历史记录
 */
class SearchExpertHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    /**
     * The helper is built on the first database access, and it receives the application context
     * rather than the context passed in.
     */
    private val dbHelper: SearchExpertHistoryOpenHelper by lazy {
        SearchExpertHistoryOpenHelper.getInstance(context.applicationContext)
    }

    override fun saveContent(content: String): Observable<String> {
        val contentCopy = content.trim()
        return getContent(contentCopy).flatMap {
            // "9999" means the trimmed text already has a row, so only its update_time is
            // refreshed and no duplicate row is added; updateContent trims the text again
            // itself.
            if (it == "9999") {
                updateContent(content)
            } else {
                Observable.create {
                    val db = dbHelper.writableDatabase
                    val values = ContentValues()
                    values.put("content", contentCopy)
                    // This millisecond value is the only sort key getAllData uses, so the newest
                    // save shows first.
                    values.put("update_time", System.currentTimeMillis())
                    // If the database is not open, nothing is emitted, but the stream still
                    // completes.
                    if (db.isOpen) {
                        // The row sets no _id, and content carries no unique constraint, so this
                        // always adds a new row; only the getContent check prevents duplicates.
                        db.replace("search_expert_history", null, values)
                        it.onNext("")
                    }
                    it.onComplete()
                }
            }
        }
    }

    override fun getAllData(): Observable<List<String>> {
        return Observable.create {
            lateinit var db: SQLiteDatabase
            var cursor: Cursor? = null
            val history_list: MutableList<String> = ArrayList()
            db = dbHelper.readableDatabase
            // update_time 为降序排序（新记录在上面显示）
            if (db.isOpen) {
                // "limit 0,20" means offset 0 and a count of 20.
                cursor = db.rawQuery(
                    "select * from search_expert_history order by update_time desc limit 0,20",
                    null
                )
                while (cursor.moveToNext()) {
                    val content = cursor.getString(cursor.getColumnIndex("content"))
                    history_list.add(content)
                }
                // An empty table still emits an empty list.
                it.onNext(history_list)
                cursor.close()
            }
            it.onComplete()
        }
    }

    /**
     * Unlike the other operations, this runs at once on the calling thread rather than on
     * subscription.
     */
    override fun clearAll() {
        val db = dbHelper.writableDatabase
        if (db.isOpen) {
            db.delete("search_expert_history", null, null)
        }
    }

    override fun updateContent(content: String): Observable<String> {
        return Observable.create {
            val con = content.trim()
            val db: SQLiteDatabase = dbHelper.writableDatabase
            val cv = ContentValues()
            cv.put("content", con)
            cv.put("update_time", System.currentTimeMillis())
            if (db.isOpen) {
                // If no row matches, nothing changes, yet an empty string is still emitted.
                db.update("search_expert_history", cv, "content=?", arrayOf(con))
                it.onNext("")
            }
            it.onComplete()
        }
    }

    /**
     * 判断内容是否已存在记录数据表中（存在发出 "9999"，否则发出 "9998"）
     */
    fun getContent(content: String): Observable<String> {
        return Observable.create {
            var cursor: Cursor? = null
            val db = dbHelper.writableDatabase
            if (db.isOpen) {
                // The text is compared exactly with "=", so rows that differ only in case or
                // spacing count as different entries.
                cursor = db.query("search_expert_history", arrayOf("content"), "content=?", arrayOf(content), null, null, null)
                if (cursor.count != 0) {
                    cursor.close()
                    it.onNext("9999")
                } else {
                    cursor.close()
                    it.onNext("9998")
                }
            }
            it.onComplete()
        }
    }

    companion object {
        @Volatile
        private var instance: SearchExpertHistoryDBManager? = null

        fun getInstance(context: Context): SearchExpertHistoryDBManager {
            return instance ?: synchronized(this) {
                instance ?: SearchExpertHistoryDBManager(context).also { instance = it }
            }
        }
    }
}
