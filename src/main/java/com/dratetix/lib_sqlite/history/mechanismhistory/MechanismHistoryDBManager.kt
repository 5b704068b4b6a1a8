/*
 * Keeps mechanism history entries in SQLite and exposes save, update and list as RxJava
 * Observables, with a direct clearAll. saveContent trims the text and asks checkContent whether it
 * is already stored; "9999" means found and leads to updateContent, while "9998" leads to writing
 * a new row. Nothing touches the database until an Observable is subscribed, and the work runs on
 * the subscribing thread. When the database is not open, the Observables just complete.
 */
package com.dratetix.lib_sqlite.history.mechanismhistory

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dratetix.lib_sqlite.history.HistoryDBIm
import io.reactivex.Observable

class MechanismHistoryDBManager private constructor(context: Context) :HistoryDBIm{

    /**
     * This lazy helper is built from the application context on first database access and is
     * reached only through getHelper.
     */
    private val dbMechanismHelper by lazy {
        DbMechanismHistoryOpenHelper.getInstance(context.applicationContext)
    }

    private fun getHelper(): DbMechanismHistoryOpenHelper {
        return dbMechanismHelper
    }

    /**
     * Example: " abc" is checked as "abc"; updateContent gets the untrimmed " abc" but trims it
     * itself, so it still matches the stored "abc".
     */
    override fun saveContent(content: String): Observable<String?> {
        val contentTemp = content.trim()
        return checkContent(contentTemp)
            .flatMap {
                t ->
                when (t) {
                    "9999" -> updateContent(content)
                    else ->
                        Observable.create<String?> { emitter ->
                            val db: SQLiteDatabase = getHelper().writableDatabase
                            // Both columns get trimmed text and the current millisecond time; _id
                            // is left for SQLite to assign.
                            val values: ContentValues? = ContentValues().apply {
                                put("content", contentTemp)
                                put("update_time", System.currentTimeMillis())
                            }
                            // Without an _id there is no key to collide on, so replace inserts
                            // here.
                            if (db.isOpen) {
                                //replace()方法，若底层不存在就添加，若存在就替换
                                db.replace("mechanism_history", null, values)
                                emitter.onNext("")
                            }
                            emitter.onComplete()
                        }
                }
            }
    }

    /**
     * Emits a single list and then completes.
     */
    override fun getAllData(): Observable<MutableList<String>> {
        return Observable.create<MutableList<String>> { emitter ->
            val db: SQLiteDatabase = getHelper().readableDatabase
            val list = mutableListOf<String>()
            if (db.isOpen) {
                // Returns the 20 newest entries at most, five more than the expert history lists.
                val cursor = db.rawQuery("select * from mechanism_history order by update_time desc limit 0,20", null)
                while (cursor.moveToNext()) {
                    val content =
                        cursor.getString(cursor.getColumnIndex("content"))
                    list.add(content)
                }
                // An empty result still emits an empty list, so subscribers get an item.
                emitter.onNext(list)
                cursor.close()
            }
            emitter.onComplete()
        }
    }

    /**
     * Runs synchronously and empties the whole table, with no Observable to subscribe to.
     */
    override fun clearAll() {
        val db: SQLiteDatabase = getHelper().writableDatabase
        if (db.isOpen) {
            db.delete("mechanism_history", null, null)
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
                // The timestamp update applies to every row that exactly matches the trimmed text,
                // which lifts those rows to the top of getAllData.
                db.update("mechanism_history", values, "content=?", arrayOf(contentTemp))
                emitter.onNext("")
            }
            emitter.onComplete()
        }
    }

    /**
     * Queries only the content column, because the result is just whether a match exists.
     */
    fun checkContent(content: String): Observable<String> {
        return Observable.create<String> { emitter ->
            val db: SQLiteDatabase = getHelper().writableDatabase
            if (db.isOpen) {
                val cursor = db.query("mechanism_history", arrayOf("content"), "content=?", arrayOf(content), null, null, null)
                // Any match, even several duplicate rows, gives "9999"; none gives "9998".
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
        var instance: MechanismHistoryDBManager? = null
        /**
         * The first call's context creates the manager, and later calls return that same manager
         * whatever context they pass.
         */
        fun getInstance(context:Context):MechanismHistoryDBManager{
            return instance ?: synchronized(this)
            {
                instance
                    ?: MechanismHistoryDBManager(context).also { instance = it }
            }
        }
    }
}
