/*
 * Single process-wide entry point to the read-status table. It hands out cold Observables whose
 * database work runs only on subscribe. IsHaveSubscribe and UpdateSubscribe reach the helper
 * through the internal dbHelper field.
 */
package com.dratetix.lib_sqlite.read

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import io.reactivex.Observable

class ReadStatusDBManager private constructor(context: Context) {
    /**
     * Lazy, so the helper is built on the first query; the application context is passed so the
     * singleton does not keep the caller's context.
     */
    internal val dbHelper: Lazy<DBReadStatusOpenHelper> = lazy {
        DBReadStatusOpenHelper.getInstance(context.applicationContext)
    }

    companion object {

        @Volatile
        private var instance: ReadStatusDBManager? = null

        fun getInstance(context: Context): ReadStatusDBManager =
            instance ?: synchronized(this) {
                instance ?: ReadStatusDBManager(context).also { instance = it }
            }

    }

    @SuppressLint("Recycle")
    fun getAllIds(): Observable<List<String>> {
        return Observable.create { emitter ->
            val dataList: MutableList<String> = ArrayList()
            val db = dbHelper.value.writableDatabase
            if (db.isOpen) {
                val cursor = db.query(ReadStatusDao.getTableName(), null, null, null, null, null, null)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(ReadStatusDao.ID))
                    dataList.add(id)
                }
                cursor.close()

            }

            // A closed database still produces an emission, an empty list, before completing.
            emitter.onNext(dataList)
            emitter.onComplete()
        }
    }

    fun add(id: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val db = dbHelper.value.writableDatabase
            val cv = ContentValues()

            cv.put(ReadStatusDao.ID, id)
            if (db.isOpen) {
                // replace returns the new row id, or -1 on error, so true means SQLite accepted
                // the write.
                emitter.onNext(db.replace(ReadStatusDao.getTableName(), null, cv) != -1L)
            } else {
                emitter.onNext(false)
            }
            emitter.onComplete()
        }
    }

}
