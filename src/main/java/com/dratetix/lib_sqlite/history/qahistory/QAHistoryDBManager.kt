/*
 * Keeps a recent-entries history in the qa_history table and exposes it as RxJava Observables that
 * do their database work only when subscribed. saveContent first runs checkExists on the trimmed
 * text. It then either refreshes the matching rows' timestamp through updateContent or writes a
 * new row. getAllData reads back the newest fifteen entries by update_time. One manager per
 * process shares the singleton open helper, and clearHistory is the one operation that runs at
 * once on the calling thread instead of through an Observable.
 */
package com.dratetix.lib_sqlite.history.qahistory

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class QAHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    /**
     * Passes the application context so the shared helper keeps that rather than the caller's
     * context; the helper is fetched on the first database call, not at construction.
     */
    private val dbHelper by lazy {
        DbQAHistoryOpenHelper.getInstance(context.applicationContext)
    }

    override fun saveContent(content: String): Observable<String> {
        val trimmedContent = content.trim()
        // Example: "  hi " is trimmed to "hi"; if a "hi" row exists, checkExists emits "9999" and
        // only that row's timestamp changes, otherwise a new row is written. If the database is
        // not open, checkExists emits nothing, so this stream completes with no value.
        return checkExists(trimmedContent).flatMap { existsCode ->
            if (existsCode == "9999") {
                updateContent(content)
            } else {
                Observable.create { emitter: ObservableEmitter<String> ->
                    val writableDatabase: SQLiteDatabase = this.dbHelper.writableDatabase
                    val contentValues = ContentValues()
                    contentValues.put("content", trimmedContent)
                    contentValues.put("update_time", System.currentTimeMillis())
                    if (writableDatabase.isOpen) {
                        // No _id is given and content has no unique constraint, so replace acts as
                        // a plain insert of a new row.
                        writableDatabase.replace("qa_history", null, contentValues)
                        emitter.onNext("")
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    override fun getAllData(): Observable<List<String>> {
        return Observable.create { emitter: ObservableEmitter<List<String>> ->
            val readableDatabase = this.dbHelper.readableDatabase
            val arrayList = ArrayList<String>()
            if (readableDatabase.isOpen) {
                // In SQLite, LIMIT 0,15 means offset 0 and count 15, so at most fifteen entries
                // are read, newest first.
                val cursor: Cursor = readableDatabase.rawQuery(
                    "select * from qa_history order by update_time desc limit 0,15",
                    null
                )
                while (cursor.moveToNext()) {
                    val content: String =
                        cursor.getString(cursor.getColumnIndex("content"))
                    arrayList.add(content)
                }
                emitter.onNext(arrayList)
                cursor.close()
            }
            emitter.onComplete()
        }
    }

    override fun clearAll() = clearHistory()

    fun clearHistory() {
        val writableDatabase: SQLiteDatabase = this.dbHelper.writableDatabase
        if (writableDatabase.isOpen) {
            writableDatabase.delete("qa_history", null, null)
        }
    }

    override fun updateContent(content: String): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val trimmedContent = content.trim()
            val writableDatabase: SQLiteDatabase = this.dbHelper.writableDatabase
            val contentValues: ContentValues = ContentValues()
            contentValues.put("content", trimmedContent)
            contentValues.put("update_time", System.currentTimeMillis())
            if (writableDatabase.isOpen) {
                // Every row whose content equals the trimmed text gets the current time, which
                // moves it to the front of getAllData's order.
                writableDatabase.update("qa_history", contentValues, "content=?", arrayOf(trimmedContent))
                emitter.onNext("")
            }
            emitter.onComplete()
        }
    }

    // Emits "9999" when the content is already stored, "9998" otherwise
    fun checkExists(content: String): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val writableDatabase: SQLiteDatabase = this.dbHelper.writableDatabase
            if (writableDatabase.isOpen) {
                val query = writableDatabase.query(
                    "qa_history", arrayOf("content"),
                    "content=?", arrayOf(content),
                    null, null, null
                )
                if (query.count != 0) {
                    query.close()
                    emitter.onNext("9999")
                } else {
                    query.close()
                    emitter.onNext("9998")
                }
            }
            emitter.onComplete()
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: QAHistoryDBManager? = null

        fun getInstance(context: Context): QAHistoryDBManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: QAHistoryDBManager(context).also { INSTANCE = it }
            }
    }
}
