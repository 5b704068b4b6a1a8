/*
 * Saves, reads, counts and deletes drafts of text plus an image path in the draft table, keyed by
 * a caller-supplied _id string. Each operation is an RxJava Observable.create, so it touches the
 * database only when subscribed. Each one emits at most one value and then completes. If the
 * database is not open, it completes without emitting. saveContent chains on getContent2: an empty
 * id in the looked-up DraftBeen selects an insert, and any other id selects an update of that _id.
 * If the lookup emits nothing, the save writes nothing.
 */
package com.dratetix.lib_sqlite.draft

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_sqlite.DBIm

import io.reactivex.Observable

class DraftDBManager private constructor(context: Context) : DBIm {

    /**
     * The database is first opened on first access, through the shared helper and with the
     * application context.
     */
    private val dbHelper: DbDraftOpenHelper by lazy {
        DbDraftOpenHelper.getInstance(context.applicationContext)
    }

    /**
     * 保存草稿
     */
    fun saveContent(data: DraftBeen): Observable<String> {
        LogUtils.e("saveContent", "DraftDBManager")
        return getContent2(data.id).flatMap {
            LogUtils.e("content->" + it.content, "DraftDBManager")
            // getContent2 emits a DraftBeen with empty fields when no row matches, so an empty id
            // here means no draft is stored yet.
            if (TextUtils.isEmpty(it.id)) {
                // insert
                Observable.create<String> { emitter ->
                    val db = dbHelper.writableDatabase
                    val values = ContentValues().apply {
                        put("content", data.content)
                        put("_id", data.id)
                        put("img_path", data.imgPath)
                        // update_time is set to the current epoch milliseconds on both the insert
                        // and update paths.
                        put("update_time", System.currentTimeMillis())
                    }
                    if (db.isOpen) {
                        // replace only removes a row that conflicts on a unique column. ID is the
                        // only unique column and is not in values, so this adds a new row.
                        db.replace("draft", null, values)
                        emitter.onNext(data.content)
                    }
                    emitter.onComplete()
                }
            } else {
                // update
                Observable.create<String> { emitter ->
                    val db = dbHelper.writableDatabase
                    val values = ContentValues().apply {
                        put("content", data.content)
                        put("_id", data.id)
                        put("img_path", data.imgPath)
                        put("update_time", System.currentTimeMillis())
                    }
                    if (db.isOpen) {
                        // Every row with this _id is updated, and the emitted content is the same
                        // whatever the changed-row count.
                        db.update("draft", values, "_id=?", arrayOf(data.id))
                        emitter.onNext(data.content)
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 删除草稿
     */
    fun deleteContent(id: String): Observable<Int> {
        return Observable.create { emitter ->
            val db = dbHelper.readableDatabase
            if (db.isOpen) {
                // delete returns the number of rows removed, which is 0 when the id has none.
                val i = db.delete("draft", "_id = ?", arrayOf(id))
                emitter.onNext(i)
            }
            emitter.onComplete()
        }
    }

    /**
     * 草稿数量: how many drafts are stored under this id (0 when none).
     */
    fun getDraftCount(id: String): Observable<Int> {
        return Observable.create { emitter ->
            val db = dbHelper.readableDatabase
            if (db.isOpen) {
                // COUNT(*) returns one row, so the fallback 0 applies only if the cursor comes
                // back empty.
                db.rawQuery("SELECT COUNT(*) FROM draft WHERE _id = ?", arrayOf(id)).use { cursor ->
                    emitter.onNext(if (cursor.moveToFirst()) cursor.getInt(0) else 0)
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * 获取草稿
     */
    fun getContent2(id: String): Observable<DraftBeen> {
        return Observable.create { emitter ->
            val db = dbHelper.writableDatabase
            if (db.isOpen) {
                val cursor =
                    db.query(
                        "draft", arrayOf("content", "img_path", "_id"),
                        "_id=?",
                        arrayOf(id),
                        null,
                        null,
                        null
                    )
                val de = DraftBeen()
                // Only the first row the query returns is read, and the query has no ORDER BY.
                if (cursor.moveToNext()) {
                    de.id = cursor.getString(cursor.getColumnIndex("_id"))
                    de.content = cursor.getString((cursor.getColumnIndex("content")))
                    LogUtils.e("count->" + de.content, "DraftDBManager")
                    de.imgPath = cursor.getString((cursor.getColumnIndex("img_path")))
                    cursor.close()
                    emitter.onNext(de)
                } else {
                    // No match emits the default DraftBeen whose id is empty, which is the signal
                    // saveContent tests.
                    cursor.close()
                    emitter.onNext(de)
                }
            }
            emitter.onComplete()
        }
    }

    companion object {
        @Volatile
        private var instance: DraftDBManager? = null

        fun getInstance(context: Context): DraftDBManager {
            // Same double-checked locking as the helper, giving one manager per process.
            return instance ?: synchronized(this) {
                instance ?: DraftDBManager(context).also { instance = it }
            }
        }
    }

}
