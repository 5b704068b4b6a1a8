/*
 * Keeps a history of search strings in SQLite and exposes it through RxJava Observables. A single
 * manager, made through getInstance, lazily gets the shared open helper and runs every query on
 * the database that helper returns. saveContent first asks getContent whether the trimmed text is
 * stored. If it is, saveContent refreshes the text's time through updateContent; otherwise it
 * inserts a new row. getAllData reads the newest rows first. Each Observable does its database
 * work only when subscribed, on the subscribing thread.
 */
package com.dratetix.lib_sqlite.history.search.mechanism

import android.content.ContentValues
import android.content.Context

import com.dratetix.lib_sqlite.history.HistoryDBIm

import io.reactivex.Observable

/**
 * 搜索结构信息 历史
 *
 */
class SearchMechanismHistoryDBManager private constructor(context: Context) : HistoryDBIm {
    /**
     * Lazy, so no database is opened until the first operation. The application context keeps the
     * singleton from holding a short-lived context.
     */
    private val dbHelper: SearchMechanismHistoryOpenHelper by lazy {
        SearchMechanismHistoryOpenHelper.getInstance(context.applicationContext)
    }

    companion object {
        @Volatile
        private var instance: SearchMechanismHistoryDBManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check stops two threads from both constructing one. Later calls ignore their
         * context.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: SearchMechanismHistoryDBManager(context).also { instance = it }
            }
    }

    override fun clearAll() {
        dbHelper.writableDatabase.let {
            if (it.isOpen) {
                // A null where clause removes every row.
                it.delete(SearchMechanismHistoryOpenHelper.TABLE_NAME, null, null)
            }
        }
    }

    override fun saveContent(content: String): Observable<String> {
        // Trimmed so that " abc " and "abc" look up the same row.
        val contentCopy = content.trim()
        return this.getContent(contentCopy).flatMap {
            // "9999" means the content is already stored, so only its time is refreshed
            if (it == "9999") {
                this.updateContent(content)
            } else {
                Observable.create {
                    dbHelper.writableDatabase.let { db ->
                        val values = ContentValues()
                        values.put(SearchMechanismHistoryOpenHelper.COLUMN_CONTENT, contentCopy)
                        values.put(
                            SearchMechanismHistoryOpenHelper.COLUMN_UPDATE_TIME,
                            System.currentTimeMillis()
                        )
                        // When the database is not open, nothing is emitted and the stream just
                        // completes, so the flatMap in saveContent yields no item.
                        if (db.isOpen) {
                            // With no _id in the values and no unique column, replace acts as a
                            // plain insert.
                            db.replace(SearchMechanismHistoryOpenHelper.TABLE_NAME, null, values)
                            it.onNext("")
                        }
                        it.onComplete()
                    }
                }
            }
        }
    }

    override fun updateContent(content: String): Observable<String> {
        return Observable.create {
            val con = content.trim()
            dbHelper.writableDatabase.let { db ->
                val values = ContentValues()
                values.put(SearchMechanismHistoryOpenHelper.COLUMN_CONTENT, con)
                values.put(
                    SearchMechanismHistoryOpenHelper.COLUMN_UPDATE_TIME,
                    System.currentTimeMillis()
                )
                if (db.isOpen) {
                    // Every row whose content equals the trimmed text gets the current time, which
                    // moves it to the front of getAllData's order.
                    db.update(
                        SearchMechanismHistoryOpenHelper.TABLE_NAME, values,
                        SearchMechanismHistoryOpenHelper.COLUMN_CONTENT + "=?", arrayOf(con)
                    )
                    it.onNext("")
                }
                it.onComplete()
            }
        }
    }

    /**
     * Emits "9999" when the content is stored already, "9998" otherwise.
     */
    fun getContent(content: String): Observable<String> {
        return Observable.create {
            dbHelper.writableDatabase.let { db ->
                if (db.isOpen) {
                    val cursor = db.query(
                        SearchMechanismHistoryOpenHelper.TABLE_NAME,
                        arrayOf(SearchMechanismHistoryOpenHelper.COLUMN_CONTENT),
                        SearchMechanismHistoryOpenHelper.COLUMN_CONTENT + "=?", arrayOf(content),
                        null, null, null
                    )
                    // The cursor is closed on both branches before emitting.
                    if (cursor.count == 0) {
                        cursor.close()
                        it.onNext("9998")
                    } else {
                        cursor.close()
                        it.onNext("9999")
                    }
                }
                it.onComplete()
            }
        }
    }

    override fun getAllData(): Observable<MutableList<String>> {
        return Observable.create { emitter ->
            val db = dbHelper.readableDatabase
            val data = mutableListOf<String>()
            if (db.isOpen) {
                // "limit 0,15" means offset 0 and count 15, so at most 15 entries are returned,
                // with the latest update_time first.
                db.rawQuery(
                    "select * from ${SearchMechanismHistoryOpenHelper.TABLE_NAME}" + " order by " + SearchMechanismHistoryOpenHelper.COLUMN_UPDATE_TIME + " desc limit " + "0" + "," + "15",
                    null
                ).apply {
                    while (moveToNext()) {
                        data.add(getString(getColumnIndex(SearchMechanismHistoryOpenHelper.COLUMN_CONTENT)))
                    }
                    // Emitted once even when the list is empty.
                    emitter.onNext(data)
                }.close()
            }
            emitter.onComplete()
        }
    }
}
