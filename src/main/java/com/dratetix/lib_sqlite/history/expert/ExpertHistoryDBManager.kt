/*
 * Stores the expert history entries behind RxJava Observables for saving, updating and listing the
 * newest entries; clearing the table is a plain call. saveContent calls checkContent on the
 * trimmed text, which emits "9999" when a matching row exists and "9998" otherwise. flatMap then
 * sends "9999" to updateContent, which refreshes the timestamp, and anything else to a new write.
 * The database work runs inside Observable.create, so it happens only on subscription, on
 * whichever thread the subscriber uses. If the database is not open, each Observable completes
 * without emitting.
 */
package com.dratetix.lib_sqlite.history.expert

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable

class ExpertHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    /**
     * The helper is fetched with the application context the first time a method needs the
     * database.
     */
    private val dbHelper by lazy {
        DbExpertHistoryOpenHelper.getInstance(context.applicationContext)
    }

    fun getHelper(): DbExpertHistoryOpenHelper {
        return dbHelper
    }

    /**
     * Example: "  tea " becomes "tea", and if a "tea" row exists the flow goes to updateContent,
     * which trims again, so both paths store and match "tea".
     */
    override fun saveContent(content: String): Observable<String?> {
        val contentTemp = content.trim()
        // If checkContent emits nothing because the database is closed, flatMap has nothing to map
        // and the result completes empty.
        return checkContent(contentTemp)
            .flatMap { t ->
                when (t) {
                    "9999" -> updateContent(content)
                    else ->
                        Observable.create<String?> { emitter ->
                            val db: SQLiteDatabase = getHelper().writableDatabase
                            val values: ContentValues? = ContentValues().apply {
                                put("content", contentTemp)
                                put("update_time", System.currentTimeMillis())
                            }
                            // No _id is put in values, and content has no unique constraint, so
                            // this replace takes the insert path and adds a new row.
                            if (db.isOpen) {
                                //replace()方法，若底层不存在就添加，若存在就替换
                                db.replace("expert_history", null, values)
                                // The empty string only marks that the write ran; no row id is
                                // passed on.
                                emitter.onNext("")
                            }
                            emitter.onComplete()
                        }
                }
            }
    }

    /**
     * Reads with readableDatabase; the other methods all use writableDatabase.
     */
    override fun getAllData(): Observable<MutableList<String>> {
        return Observable.create<MutableList<String>> { emitter ->
            val db: SQLiteDatabase = getHelper().readableDatabase
            val list = mutableListOf<String>()
            if (db.isOpen) {
                // Sorts newest first by millisecond update_time, and "limit 0,15" returns at most
                // 15 entries; older rows stay in the table.
                val cursor = db.rawQuery("select * from expert_history order by update_time desc limit 0,15", null)
                while (cursor.moveToNext()) {
                    val content =
                        cursor.getString(cursor.getColumnIndex("content"))
                    list.add(content)
                }
                // Emits even when nothing matched, so an empty table yields an empty list rather
                // than no item.
                emitter.onNext(list)
                cursor.close()
            }
            emitter.onComplete()
        }
    }


    /**
     * Unlike the other operations, this runs at once on the caller's thread and removes every row.
     */
    override fun clearAll() {
        val db: SQLiteDatabase = getHelper().writableDatabase
        if (db.isOpen) {
            db.delete("expert_history", null, null)
        }
    }

    override fun updateContent(content: String): Observable<String?> {
        return Observable.create<String?> { emitter ->
            val contentTemp = content.trim()
            val db: SQLiteDatabase = getHelper().writableDatabase
            val values: ContentValues? = ContentValues().apply {
                put("content", contentTemp)
                put("update_time", System.currentTimeMillis())
            }
            if (db.isOpen) {
                // Every row whose content equals the trimmed text gets the new time, which moves
                // it to the front of getAllData.
                db.update("expert_history", values, "content=?", arrayOf(contentTemp))
                emitter.onNext("")
            }
            emitter.onComplete()
        }
    }

    fun checkContent(content: String): Observable<String> {
        return Observable.create<String> { emitter ->
            val db: SQLiteDatabase = getHelper().writableDatabase
            if (db.isOpen) {
                // With SQLite's default binary comparison this match is exact and case-sensitive:
                // "Tea" does not find "tea".
                val cursor = db.query("expert_history", arrayOf("content"), "content=?", arrayOf(content), null, null, null)
                // Any count above zero yields "9999", however many duplicate rows match.
                if (cursor.count != 0) {
                    cursor.close()
                    emitter.onNext("9999")
                } else {
                    cursor.close()
                    emitter.onNext("9998")
                }
            }
            emitter.onComplete()
        }
    }

    companion object {
        @Volatile
        private var instance: ExpertHistoryDBManager? = null
        /**
         * Only the first caller's context is kept; later calls get the same manager.
         */
        fun getInstance(context: Context): ExpertHistoryDBManager {
            return instance ?: synchronized(this) {
                instance ?: ExpertHistoryDBManager(context).also { instance = it }
            }
        }
    }
}
