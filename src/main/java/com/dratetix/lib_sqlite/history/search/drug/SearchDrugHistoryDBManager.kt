/*
 * Keeps a history of drug search text in the search_drug_history table and reads it back, through
 * one shared instance backed by the shared SearchDrugHistoryOpenHelper. saveContent trims the text
 * and runs checkContentExists. Depending on the code that check emits, it either refreshes the
 * matching row's timestamp through updateContent or inserts a new row. Each Observable-returning
 * method does its database work only when subscribed, emits one value only if the database is
 * open, and then completes. clearAll instead deletes at once, on the calling thread.
 */
package com.dratetix.lib_sqlite.history.search.drug

import android.content.ContentValues
import android.content.Context
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class SearchDrugHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    /**
     * Built on first access from the application context of the Context given to the constructor.
     */
    private val dbHelper: SearchDrugHistoryOpenHelper by lazy {
        SearchDrugHistoryOpenHelper.getInstance(context.applicationContext)
    }

    companion object {
        @Volatile
        private var instance: SearchDrugHistoryDBManager? = null

        /**
         * Double-checked locking. The volatile field lets the unlocked check see a fully built
         * instance, and the locked recheck stops two threads from both constructing one. Later
         * Context arguments are ignored.
         */
        fun getInstance(context: Context) : SearchDrugHistoryDBManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SearchDrugHistoryDBManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    override fun saveContent(content: String): Observable<String> {
        val contentCopy = content.trim()
        // The lookup uses the trimmed text, and 9999 is the code checkContentExists emits when a
        // matching row exists.
        return checkContentExists(contentCopy).flatMap {
            if (it == "9999")
                // The raw text is passed on, but updateContent trims it, so it still targets the
                // row that was found.
                updateContent(content)
            else Observable.create(ObservableOnSubscribe<String> {
                val db = dbHelper.writableDatabase
                val cv = ContentValues()
                cv.put("content", contentCopy)
                cv.put("update_time", System.currentTimeMillis())
                // When the database is not open, nothing is emitted, so saveContent completes with
                // no value.
                if (db.isOpen) {
                    // content has no unique constraint and no _id is given, so this always
                    // inserts. For example, "  insulin " is stored as "insulin" with the current
                    // millis.
                    db.replace("search_drug_history", null, cv)
                    it.onNext("")
                }
                it.onComplete()
            })
        }
    }

    override fun updateContent(content: String): Observable<String> {
        return Observable.create {
            val content = content.trim()
            val db = dbHelper.writableDatabase
            val cv = ContentValues()
            cv.put("content", content)
            cv.put("update_time", System.currentTimeMillis())
            if (db.isOpen) {
                // Sets update_time on every row whose content equals the trimmed text, so that
                // entry sorts first in getAllData.
                db.update("search_drug_history", cv, "content=?", arrayOf(content))
                it.onNext("")
            }
            it.onComplete()
        }
    }

    override fun getAllData(): Observable<List<String>>{
        return Observable.create {
            val db = dbHelper.readableDatabase
            val res = mutableListOf<String>()
            if (db.isOpen) {
                // The offset is 0 and the limit is 15, newest update_time first. With 30 rows
                // stored, only the 15 most recently saved or updated are returned.
                val cursor = db.rawQuery("select * from search_drug_history order by update_time desc limit 0,15", null)
                while (cursor.moveToNext()) {
                    val tempStr = cursor.getString(cursor.getColumnIndex("content"))
                    res.add(tempStr)
                }
                // An empty list is still emitted when the database is open and the table has no
                // rows.
                it.onNext(res)
                cursor.close()
            }
            it.onComplete()
        }
    }

    /**
     * Runs synchronously when called, not on subscription, and deletes every row in the table.
     */
    override fun clearAll() {
        val db = dbHelper.writableDatabase
        if (db.isOpen) {
            db.delete("search_drug_history", null, null)
        }
    }

    /**
     * Emits 9999 if any row's content equals the argument exactly and 9998 if none does. Callers
     * pass trimmed text so the comparison lines up with what saveContent stores.
     */
    fun checkContentExists(content: String): Observable<String> {
        return Observable.create {
            val db = dbHelper.writableDatabase
            if (db.isOpen) {
                val cursor = db.query("search_drug_history", arrayOf("content"), "content=?", arrayOf(content), null, null, null)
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
}
