/*
 * Stores a search history in the search_all_history table of its own database file and returns
 * reads and writes as RxJava Observables whose work starts on subscription. Saving trims the text
 * and asks checkExists whether it is already stored. It then either restamps the matching rows
 * through updateContent or writes a new row. getAllData returns up to fifteen entries, most
 * recently stamped first, and a single process-wide manager reaches the database through the
 * shared SearchAllQAHistoryOpenHelper.
 */
package com.dratetix.lib_sqlite.history.search.all

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class SearchAllHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    /**
     * Looked up lazily with the application context, so the first database access, not
     * construction, creates or fetches the helper.
     */
    private val dbHelper by lazy {
        SearchAllQAHistoryOpenHelper.getInstance(context.applicationContext)
    }

    override fun saveContent(content: String): Observable<String> {
        val trimmedContent = content.trim()
        // updateContent trims again, so passing the untrimmed text still matches: "abc " and "abc"
        // select the same row. With a closed database, checkExists emits no code and the save
        // completes without a value.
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
                        // Because _id is left out and content is not unique, replace inserts a
                        // fresh row each time this branch runs.
                        writableDatabase.replace("search_all_history", null, contentValues)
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
                // SQLite reads "limit 0,15" as skip 0 and take 15, and descending update_time puts
                // the newest first.
                val cursor: Cursor = readableDatabase.rawQuery(
                    "select * from search_all_history order by update_time desc limit 0,15",
                    null
                )
                while (cursor.moveToNext()) {
                    val content: String =
                        cursor.getString(cursor.getColumnIndex("content"))
                    arrayList.add(content)
                }
                // The list is emitted before the cursor is closed; each item is already a String
                // read out of the cursor, so closing afterwards leaves the list as it is.
                emitter.onNext(arrayList)
                cursor.close()
            }
            emitter.onComplete()
        }
    }

    override fun clearAll() = clearHistory()

    /**
     * Unlike the other operations, this deletes every row at once on the calling thread, with no
     * Observable to subscribe to.
     */
    fun clearHistory() {
        val writableDatabase: SQLiteDatabase = this.dbHelper.writableDatabase
        if (writableDatabase.isOpen) {
            writableDatabase.delete("search_all_history", null, null)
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
                // Refreshes update_time on all rows with matching content, which lifts the entry
                // to the top of getAllData.
                writableDatabase.update("search_all_history", contentValues, "content=?", arrayOf(trimmedContent))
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
                    "search_all_history", arrayOf("content"),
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
        private var INSTANCE: SearchAllHistoryDBManager? = null

        fun getInstance(context: Context): SearchAllHistoryDBManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: SearchAllHistoryDBManager(context).also { INSTANCE = it }
            }
    }
}
